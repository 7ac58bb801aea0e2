/*
 * Bukkit plugin entry point that lets players freeze the liquid they place and lets the server
 * stop liquid flow entirely. On enable it stores itself in a static field, registers the block and
 * player listeners, detects a permissions plugin, and loads the config into static fields that the
 * listeners read. /flowoff adds a StoppedLiquid entry for the player to the shared stoppedLiquid
 * table, optionally with a level from 0 to 7, and /flowon removes it. The listeners read a
 * player's presence in that table as "liquid this player places stays still".
 */
package plugin.arcwolf.liquidcontrol;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class LiquidControl extends JavaPlugin {
	public static final Logger LOGGER = Logger
			.getLogger("Minecraft.LiquidControl");
	/**
	 * Keyed by the Player object and shared by reference with both listeners, each of which copies
	 * the reference into its own field. Hashtable methods are synchronized.
	 */
	public static Hashtable<Player, StoppedLiquid> stoppedLiquid = new Hashtable<Player, StoppedLiquid>();
	public static Plugin plugin; // Plugin instance
	/**
	 * When true, onBlockFromTo cancels every liquid flow on the server whatever worldList holds.
	 */
	public static boolean globalFlowOff = false;
	/**
	 * Type id of the block that halts flow when it is powered and touches liquid; 22 is also the
	 * default written to a new config.
	 */
	public static int flowBlock = 22;
	/**
	 * Names of the worlds in which all flow is cancelled. setupConfig fills this list and appends
	 * without clearing it first.
	 */
	public static List<String> worldList = new ArrayList<String>(); 

	private PluginDescriptionFile pdfFile;
	private PluginManager pm;
	private GroupManager groupManager;
	private Permissions permissionsPlugin;
	/**
	 * Set when no permissions plugin is found. Ops then pass checks even without the explicit
	 * permission node.
	 */
	private boolean isError = false;
	private boolean permissionsSet = false;
	private Server server;

	private PermissionsEx permissionsExPlugin;
	private de.bananaco.bpermissions.imp.Permissions bPermissions;

	@Override
	public void onDisable() {
		LOGGER.info(this.pdfFile.getName() + " version "
				+ this.pdfFile.getVersion() + " is disabled!");
	}

	@Override
	public void onEnable() {
		// Must be set before the listeners run, because getWorld and the bucket task reach the
		// server through this field.
		plugin = this;
		this.server = getServer();
		this.pdfFile = this.getDescription();
		this.pm = getServer().getPluginManager();

		// Register our events
		pm.registerEvents(new LiquidControlBlockListener(), this);
		pm.registerEvents(new LiquidControlPlayerListener(), this);

		// Detection runs before the config is loaded; it also sets isError, which
		// playerCanUseCommand consults.
		getPermissionsPlugin();
		setupConfig();

		LOGGER.info(this.pdfFile.getName() + " version "
				+ this.pdfFile.getVersion() + " is enabled!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] split) {

		Player player = null;
		if (sender instanceof Player)
			player = (Player) sender;
		else {
			// Returning true marks the command as handled, so the console gets only this message.
			sender.sendMessage("Not a console command");
			return true;
		}

		String cmdname = cmd.getName().toLowerCase();
		// If the permission check fails, the flowon branch fails too and the method returns true
		// without any message.
		if (cmdname.equals("flowoff") && playerCanUseCommand(player, "liquidcontrol.use")) {
			if (!stoppedLiquid.containsKey(player)) {
				// The entry is added before the level is parsed so setHeight has a target, and
				// every failure path removes it again. For example, "/flowoff 9" fails 9 > 7, so
				// the entry is removed and flow stays normal.
				stoppedLiquid.put(player, new StoppedLiquid());
				if (split.length == 1) {
					try {
						// Only a single argument is parsed; with none, or with two or more, the
						// level stays 0 from the constructor.
						int height = Integer.parseInt(split[0]);
						if (height > 7 || height < 0) {
							player.sendMessage(ChatColor.RED
									+ "Wrong value used for liquid level.");
							stoppedLiquid.remove(player);
							return true;
						}
						stoppedLiquid.get(player).setHeight(height);
					} catch (Exception e) {
						player.sendMessage(ChatColor.RED
								+ "Wrong value used for liquid level.");
						stoppedLiquid.remove(player);
						return true;
					}
				}
				player.sendMessage(ChatColor.AQUA + "Fluid Flow "
						+ ChatColor.WHITE + "[" + ChatColor.RED + "Stopped"
						+ ChatColor.WHITE + "] To restart type: "
						+ ChatColor.AQUA + "/flowon");
				if (split.length == 1)
					player.sendMessage(ChatColor.AQUA + "Water level set at "
							+ ChatColor.WHITE + "[" + ChatColor.GREEN
							+ stoppedLiquid.get(player).getHeight()
							+ ChatColor.WHITE + "]");
			} else {
				// The player is already stopped, so one argument only changes the level and no
				// argument does nothing.
				if (split.length == 1) {
					try {
						int height = Integer.parseInt(split[0]);
						if (height > 7 || height < 0) {
							player.sendMessage(ChatColor.RED
									+ "Wrong value used for liquid level.");
							return true;
						}
						stoppedLiquid.get(player).setHeight(height);
					} catch (Exception e) {
						player.sendMessage(ChatColor.RED
								+ "Wrong value used for liquid level.");
						return true;
					}
					player.sendMessage(ChatColor.AQUA + "Water level set at "
							+ ChatColor.WHITE + "[" + ChatColor.GREEN
							+ stoppedLiquid.get(player).getHeight()
							+ ChatColor.WHITE + "]");
				}
			}
		} else if (cmdname.equals("flowon") && playerCanUseCommand(player, "liquidcontrol.use")) {
			// A player who has no entry gets no reply.
			if (stoppedLiquid.containsKey(player)) {
				stoppedLiquid.remove(player);
				player.sendMessage(ChatColor.AQUA + "Fluid Flow "
						+ ChatColor.WHITE + "[" + ChatColor.GREEN + "Started"
						+ ChatColor.WHITE + "]");
			}
		}

		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}

	/**
	 * Reads the fields in the order GroupManager, Permissions, PermissionsEx, bPermissions, then
	 * falls back to Bukkit's hasPermission. Fields are never reset to null, so a plugin found once
	 * keeps priority.
	 */
	private boolean playerCanUseCommand(Player player, String command) {
		getPermissionsPlugin();
		
		if (groupManager != null) {
			return groupManager.getWorldsHolder()
					.getWorldPermissions(player).has(player, command);

		} else if (permissionsPlugin != null) {
			return Permissions.Security.permission(player, command);
		} else if (permissionsExPlugin != null) {
			return PermissionsEx.getPermissionManager().has(player, command);
		} else if (bPermissions != null) {
			return bPermissions.has(player, command);
		} else {
			if (player.hasPermission(command))
				return true;
			else if (isError) {
				if (player.isOp()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs on enable and before every permission check. The first plugin found in the order
	 * GroupManager, Permissions, PermissionsBukkit, PermissionsEx, bPermissions wins, and the two
	 * flags only keep each log line to once.
	 */
	private void getPermissionsPlugin() {
		if (this.server.getPluginManager().getPlugin("GroupManager") != null) {
			Plugin p = this.server.getPluginManager().getPlugin("GroupManager");
			if (!this.permissionsSet) {
				LOGGER
						.info("GroupManager detected, LiquidControl permissions enabled...");
				this.permissionsSet = true;
			}
			this.groupManager = (GroupManager) p;
		} else if (this.server.getPluginManager().getPlugin("Permissions") != null) {
			Plugin p = this.server.getPluginManager().getPlugin("Permissions");
			if (!this.permissionsSet) {
				LOGGER
						.info("Permissions detected, LiquidControl permissions enabled...");
				this.permissionsSet = true;
			}
			this.permissionsPlugin = (Permissions) p;
		} else if (this.server.getPluginManager().getPlugin(
				"PermissionsBukkit") != null) {
			// PermissionsBukkit sets no field, so checks fall through to player.hasPermission.
			if (!this.permissionsSet) {
				LOGGER
						.info("Bukkit permissions detected, LiquidControl permissions enabled...");
				this.permissionsSet = true;
				// Checked through player.hasPermission, so no reference is kept.
			}
		} else if (this.server.getPluginManager().getPlugin("PermissionsEx") != null) {
			Plugin p = this.server.getPluginManager().getPlugin("PermissionsEx");
			if (!this.permissionsSet) {
				LOGGER
						.info("PermissionsEx detected, LiquidControl permissions enabled...");
				this.permissionsSet = true;
			}
			this.permissionsExPlugin = (PermissionsEx) p;
		} else if (this.server.getPluginManager().getPlugin("bPermissions") != null) {
			Plugin p = this.server.getPluginManager().getPlugin("bPermissions");
			if (!this.permissionsSet) {
				LOGGER
						.info("bPermissions detected, LiquidControl permissions enabled...");
				this.permissionsSet = true;
			}
			this.bPermissions = (de.bananaco.bpermissions.imp.Permissions) p;
		} else {
			if (!this.isError) {
				LOGGER
						.info("Permissions not detected, LiquidControl in OPs mode...");
				isError = true;
			}
		}
	}
	
    /**
     * Static lookup through the stored instance; Bukkit returns null for a world name it doesn't
     * know.
     */
    public static World getWorld(String world) {
        return plugin.getServer().getWorld(world);
    }
    
	/**
	 * Writes a default config.yml only when none exists, then reads the values through getConfig
	 * into the static fields.
	 */
	private void setupConfig(){
		File configFile = new File(this.getDataFolder() + "/config.yml");
		if (!this.getDataFolder().exists()) {
			LOGGER.info("LiquidControl Data Directory does not exist - creating it...");
			this.getDataFolder().mkdir();
		}
		if (!configFile.exists()) {
			BufferedWriter writer = null;
			try {
				LOGGER.info("LiquidControl Data File does not exist - creating it... ");
				FileWriter fwriter = null;
				fwriter = new FileWriter(configFile);
				writer = new BufferedWriter(fwriter);
				
				writer.write("#Controls the flow of water for the entire server. Overrides World settings.\r\n");
				writer.write("globalFlowOff: false\r\n");
				writer.write("#Controls the flow of water for a selected set of worlds.\r\n");
				writer.write("Worlds: ''\r\n");
				writer.write("#Sets the block type that needs to be powered under the fluid to control its flow with redstone\r\n");
				writer.write("flowBlock: 22\r\n");
				writer.flush();
				writer.close();
				LOGGER.info("LiquidControl successfully created a New Data File.");
			} catch (FileNotFoundException e) {
				LOGGER.log(Level.SEVERE, "Exception while creating "
						+ configFile.getAbsolutePath() + "\n", e);
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "Exception while creating "
						+ configFile.getAbsolutePath() + "\n", e);
			} finally {
				try {
					if (writer != null)
						writer.close();
				} catch (IOException e) {
				}
			}
		}
		FileConfiguration config = this.getConfig();
		globalFlowOff = config.getBoolean("globalFlowOff", false);
		// Names are comma-separated and trimmed; for example, "world, nether" yields "world" and
		// "nether".
		String[] worldStringArray = config.getString("Worlds").split(",");
		flowBlock = config.getInt("flowBlock", 22);
	    
		for(String wsa : worldStringArray){
			worldList.add(wsa.trim());
		} 
	}
	
	

	/**
	 * Per-player record of the liquid locations placed while flow was stopped, plus the data value
	 * applied to them. Each Location is stored as both key and value, so getLocation serves as a
	 * membership test that returns null when the location is absent.
	 */
	class StoppedLiquid {
		private Hashtable<Location, Location> stopped;
		private int height;

		public StoppedLiquid() {
			this.stopped = new Hashtable<Location, Location>();
			this.height = 0;
		}

		public void addLocation(Location location) {
			this.stopped.put(location, location);
		}

		public Location getLocation(Location location) {
			return this.stopped.get(location);
		}

		public void removeLocation(Location location) {
			this.stopped.remove(location);
		}

		public void setHeight(int height) {
			this.height = height;
		}

		/**
		 * Cast to byte for Block.setData; onCommand keeps the value in 0 to 7.
		 */
		public byte getHeight() {
			return (byte) this.height;
		}
	}
}
