// The host's part: starts the stand-in server with LiquidControl and drives it one line of standard input at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collections;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import permissions.PermissionTable;

public class Start {
    public final Server server;

    /** Installs the permission plug-ins named, then loads LiquidControl from plugin.yml. */
    public Start(File pluginsFolder, String... permissionPlugins) throws ReflectiveOperationException {
        server = new Server(pluginsFolder);
        for (String name : permissionPlugins)
            server.install(permissionPlugin(name), new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", name)));
        server.load();
    }

    public static void main(String[] args) throws Exception {
        Start start = new Start(new File("plugins"), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;)
            start.line(line);
        start.server.shutdown();
    }

    private static JavaPlugin permissionPlugin(String name) {
        switch (name) {
        case "GroupManager": return new org.anjocaido.groupmanager.GroupManager();
        case "Permissions": return new com.nijikokun.bukkit.Permissions.Permissions();
        case "PermissionsEx": return new ru.tehkode.permissions.bukkit.PermissionsEx();
        case "bPermissions": return new de.bananaco.bpermissions.imp.Permissions();
        default: return new JavaPlugin(); // PermissionsBukkit: players' own permissions answer
        }
    }

    /** Carries out one line (see README), then runs a tick. */
    public void line(String line) {
        String[] w = line.trim().split(" +");
        if (!w[0].isEmpty() && !w[0].startsWith("#"))
            carryOut(w);
        // One tick per line, even a blank one; a server ticks on a clock.
        server.getScheduler().tick();
    }

    private void carryOut(String[] w) {
        if (w.length > 1 && w[1].startsWith("/")) {
            CommandSender sender = w[0].equals("console") ? server.console : server.getPlayer(w[0]);
            server.dispatchCommand(sender, String.join(" ", w).substring(w[0].length() + 2));
            return;
        }
        Block b;
        switch (w[0]) {
        case "op": server.getPlayer(w[1]).setOp(true); return;
        case "grant": grant(server.getPlayer(w[1]), w[2]); return;
        case "set":
            b = blockAt(w, 1);
            b.setType(Material.valueOf(w[5]));
            b.setData(Byte.parseByte(w[6]));
            b.setPowered(w.length > 7 && w[7].equals("powered"));
            return;
        case "flow":
        case "physics":
            b = blockAt(w, 1);
            System.out.println(call(w[0].equals("flow") ? new BlockFromToEvent(b) : new BlockPhysicsEvent(b)).isCancelled()
                    ? "cancelled" : "allowed");
            return;
        case "block":
            b = blockAt(w, 1);
            System.out.println(b.getType() + " " + b.getData());
            return;
        }
        Player player = server.getPlayer(w[0]);
        if (w[1].equals("place")) {
            b = blockAt(w, 3);
            Material old = b.getType();
            byte oldData = b.getData();
            b.setType(Material.valueOf(w[2]));
            if (call(new BlockPlaceEvent(b, player)).isCancelled()) {
                b.setType(old);
                b.setData(oldData);
            }
        } else if (w[1].equals("empty")) {
            Block clicked = blockAt(w, 3);
            BlockFace face = BlockFace.valueOf(w[7]);
            if (!call(new PlayerBucketEmptyEvent(player, clicked, face)).isCancelled())
                clicked.getRelative(face).setType(Material.valueOf(w[2]));
        } else if (w[1].equals("fill")) {
            Block clicked = blockAt(w, 2);
            if (!call(new PlayerBucketFillEvent(player, clicked)).isCancelled())
                clicked.setType(Material.AIR);
        } else if (w[1].equals("quit")) {
            call(new PlayerQuitEvent(player));
        } else {
            System.out.println("Unknown line: " + String.join(" ", w));
        }
    }

    /** Into the first installed plug-in with a table of its own, else into the player's own permissions. */
    private void grant(Player player, String node) {
        for (Plugin p : server.getPluginManager().getPlugins())
            if (p instanceof PermissionTable) {
                ((PermissionTable) p).grant(player, node);
                return;
            }
        player.grant(node);
    }

    private Block blockAt(String[] w, int i) {
        return server.getWorld(w[i]).getBlockAt(Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]),
                Integer.parseInt(w[i + 3]));
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }
}
