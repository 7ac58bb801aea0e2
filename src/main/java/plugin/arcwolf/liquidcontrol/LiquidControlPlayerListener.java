/*
 * Handles bucket use by players in stoppedLiquid. Emptying a bucket records the target block and
 * schedules a task that makes the liquid stationary at the player's level. Scheduling without a
 * delay runs the task on the main thread on a later tick, after the bucket's liquid has been
 * placed. Filling a bucket from a recorded block drops that record, and quitting removes the
 * player's whole entry.
 */
package plugin.arcwolf.liquidcontrol;

import java.util.Hashtable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class LiquidControlPlayerListener implements Listener {
    private Hashtable<Player, LiquidControl.StoppedLiquid> stoppedLiquid = LiquidControl.stoppedLiquid;

        
    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {

        if(event.isCancelled())
            return;

        Player player = event.getPlayer();
        BlockFace face = event.getBlockFace();
        Location location = event.getBlockClicked().getLocation();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        World world = location.getWorld();
        Block block = null;

        // The target block is derived from the clicked face with the offsets as coded. For
        // example, clicking (10,64,5) on its NORTH face gives (9,64,5). Other faces leave block
        // null, and nothing is recorded.
        if (face == BlockFace.DOWN)
            block = world.getBlockAt(x, y - 1, z);
        else if (face == BlockFace.UP)
            block = world.getBlockAt(x, y + 1, z);
        else if (face == BlockFace.EAST)
            block = world.getBlockAt(x, y, z - 1);
        else if (face == BlockFace.WEST)
            block = world.getBlockAt(x, y, z + 1);
        else if (face == BlockFace.NORTH)
            block = world.getBlockAt(x - 1, y, z);
        else if (face == BlockFace.SOUTH)
            block = world.getBlockAt(x + 1, y, z);

        if (stoppedLiquid.containsKey(player) && (block != null)) {
            stoppedLiquid.get(player).addLocation(block.getLocation());
            Plugin plugin = LiquidControl.plugin; 
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new SetWaterDataThread(player, block));
        }
    }

    @EventHandler
    public void onPlayerBucketFill(PlayerBucketFillEvent event) {

        if(event.isCancelled())
            return;

        Location location = event.getBlockClicked().getLocation();
        Player player = event.getPlayer();

        if (stoppedLiquid.containsKey(player)) {
            // Only the clicked block's location is checked against the player's records.
            if (stoppedLiquid.get(player).getLocation(location) != null)
                stoppedLiquid.get(player).removeLocation(location);
        }

    }
    
    @EventHandler 
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Dropping the entry also drops that player's records, so flow at those locations is no
        // longer cancelled.
        stoppedLiquid.remove(event.getPlayer());
    }
        
    /**
     * A scheduled task, not a separate thread; the scheduler runs it on the main server thread.
     */
    private class SetWaterDataThread implements Runnable {

        private Block block;
        private byte height;
        
        public SetWaterDataThread(Player player, Block block) {
            this.block = block;
            this.height = stoppedLiquid.get(player).getHeight();
        }
        
        @Override
        public void run() {
            // Only flowing types are converted, but setData is applied to whatever block is there
            // when the task runs.
            if (block.getType() == Material.LAVA)
                block.setType(Material.STATIONARY_LAVA);
            if (block.getType() == Material.WATER)
                block.setType(Material.STATIONARY_WATER);
            
            // The height was read when the bucket emptied, as the player may run /flowon or quit first.
            block.setData(height);
        }            
    }

}
