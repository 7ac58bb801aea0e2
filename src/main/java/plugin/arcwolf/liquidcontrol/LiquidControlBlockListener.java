/*
 * Cancels liquid movement the plugin holds still and makes liquid placed by stopped players
 * stationary. A placed lava or water block from a player in stoppedLiquid becomes its stationary
 * type, takes that player's level and is recorded. A flow event is cancelled when flow is off
 * globally, when its world is listed, when its block is recorded for any player, or when the
 * liquid touches a powered flowBlock.
 */
package plugin.arcwolf.liquidcontrol;

import java.util.Hashtable;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class LiquidControlBlockListener implements Listener {

    /**
     * The four horizontal sides plus below; a powered block above the liquid is not checked.
     */
    private BlockFace[] faces = new BlockFace[] {
        BlockFace.NORTH, BlockFace.SOUTH,
        BlockFace.EAST, BlockFace.WEST,
        BlockFace.DOWN
    };
    /**
     * The same table instance as LiquidControl.stoppedLiquid, so /flowon and quitting take effect
     * here at once.
     */
    private Hashtable<Player, LiquidControl.StoppedLiquid> stoppedLiquid = LiquidControl.stoppedLiquid;

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {

        if(event.isCancelled())
        	return;
    	
    	Player player = event.getPlayer();
        if (stoppedLiquid.containsKey(player)) {
			Block block = event.getBlock();
			Location location = block.getLocation();
			if (isLava(block) || isWater(block)) {
				stoppedLiquid.get(player).addLocation(location);
				if (isLava(block))
					block.setType(Material.STATIONARY_LAVA);
				else if (isWater(block))
					block.setType(Material.STATIONARY_WATER);
				// The level comes from the player's /flowoff argument and is 0 when none was
				// given.
				block.setData(stoppedLiquid.get(player).getHeight());
			} else if (stoppedLiquid.get(player).getLocation(location) != null) {
				stoppedLiquid.get(player).removeLocation(location);
			}
        }
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent event) {

        if(event.isCancelled())
            return;

        if(!LiquidControl.globalFlowOff){
        	for(String w : LiquidControl.worldList){
        		World world = LiquidControl.getWorld(w);
        		if(world == null)
        			continue;
	        	// Worlds are compared by identity, and names that resolve to no world are skipped.
	        	if(event.getBlock().getWorld() == world){
	        		event.setCancelled(true);
	        	}
        	}        	
        } else {
        	event.setCancelled(true);        	
        }

        Block block = event.getBlock();
        Location location = block.getLocation();
        
        // Matches records from any player, not only the one who placed the liquid.
        for (Map.Entry<Player, LiquidControl.StoppedLiquid> l : stoppedLiquid.entrySet()){
            if (l.getValue().getLocation(location) != null)
                if (location.equals(l.getValue().getLocation(location)))
                    event.setCancelled(true);
        }
            

        // Powered liquid clears each neighbouring liquid whose data value is above 0 by setting it
        // to type id 0. For example, water at data 3 beside the powered source is cleared, while
        // data-0 water is kept.
        if ((isLava(block) || isWater(block)) && isBlockPowered(block)){
            for(BlockFace f : faces) {
                Block b = block.getRelative(f);
                if(isLava(b) || isWater(b))
                    if(b.getData() > 0)
                        b.setTypeId(0);
            }
            event.setCancelled(true);
        }
    }
    
    /**
     * Cancelling physics at recorded locations keeps neighbour updates from changing the frozen
     * blocks.
     */
    @EventHandler
    public void onBlockPhysicsEvent(BlockPhysicsEvent event) {

        if(event.isCancelled())
            return;

        Location location = event.getBlock().getLocation();

        for (Map.Entry<Player, LiquidControl.StoppedLiquid> l : stoppedLiquid.entrySet()){
            if (l.getValue().getLocation(location) != null)
                if (location.equals(l.getValue().getLocation(location)))
                    event.setCancelled(true);
        }
    }

    private boolean isBlockPowered(Block block) {
        for(BlockFace f : faces) {
            Block b = block.getRelative(f);
            // Both conditions are needed: a powered block of any other type, or an unpowered
            // flowBlock, does not count.
            if (b.isBlockPowered() && b.getTypeId() == LiquidControl.flowBlock) {
                return true;
            }
        }
        return false;
    }

    private boolean isLava(Block block) {
        if (block.getType() == Material.LAVA
                || block.getType() == Material.STATIONARY_LAVA)
            return true;
        else
            return false;
    }

    private boolean isWater(Block block) {
        if (block.getType() == Material.WATER
                || block.getType() == Material.STATIONARY_WATER)
            return true;
        else
            return false;
    }
}
