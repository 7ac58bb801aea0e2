// Stand-in for the Bukkit server API: what the server and other plug-ins see of a plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
    Server getServer();

    PluginDescriptionFile getDescription();

    void onDisable();

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
