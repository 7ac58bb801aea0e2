// Stand-in for the Bukkit server API: a player, with an op flag and the permission nodes granted to them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Op grants nothing here; Bukkit gives ops undeclared nodes.
     */
    public boolean hasPermission(String node) { return permissions.contains(node); }
    public void grant(String node) { permissions.add(node); }

    /** Printed as a server's console shows it, without the colour codes. */
    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
    }
}
