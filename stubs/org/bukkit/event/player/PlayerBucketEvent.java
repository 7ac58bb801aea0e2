// Stand-in for the Bukkit server API: a player used a bucket on a face of the clicked block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class PlayerBucketEvent extends PlayerEvent {
    private final Block clicked;
    private final BlockFace face;

    public PlayerBucketEvent(Player player, Block clicked, BlockFace face) {
        super(player);
        this.clicked = clicked;
        this.face = face;
    }

    public Block getBlockClicked() { return clicked; }
    public BlockFace getBlockFace() { return face; }
}
