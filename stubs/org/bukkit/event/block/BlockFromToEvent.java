// Stand-in for the Bukkit server API: liquid about to flow out of a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    /**
     * Only the source block; Bukkit's also gives the block flowed into.
     */
    public BlockFromToEvent(Block block) {
        super(block);
    }
}
