// Stand-in for the Bukkit server API and the host's part: loads plug-ins, routes their commands, holds players and worlds.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final CommandSender console = message -> System.out.println("console: " + message);
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final File pluginsFolder;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        pluginsFolder.mkdirs();
        for (String name : new String[] { "world", "world_nether" })
            worlds.put(name, new World(name));
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public World getWorld(String name) { return worlds.get(name); }

    /** The player of that name, created the first time it is asked for. */
    public Player getPlayer(String name) {
        // Unlike Bukkit, which gives null for a player not online, this stub makes one for any
        // name.
        return players.computeIfAbsent(name, Player::new);
    }

    /** Installs a plug-in under its description's name, with its data folder in the plugins folder, and enables it. */
    public void install(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    /** Loads the plug-in that plugin.yml on the classpath describes. */
    public void load() throws ReflectiveOperationException {
        InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml");
        PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        install(plugin, description);
    }

    /** Runs a command line, without its slash, through the plug-in whose plugin.yml names the command. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String label = words[0].toLowerCase();
        for (Plugin plugin : pluginManager.getPlugins())
            if (plugin.getDescription().getCommands().containsKey(label)) {
                // onCommand's result is ignored; Bukkit sends the usage message when it is false.
                plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    public void shutdown() {
        for (Plugin plugin : pluginManager.getPlugins())
            plugin.onDisable();
    }
}
