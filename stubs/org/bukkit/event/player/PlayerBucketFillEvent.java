// Stand-in for the Bukkit server API: a player is filling a bucket from the clicked block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerBucketEvent {
    public PlayerBucketFillEvent(Player player, Block clicked) {
        // No face, unlike Bukkit's.
        super(player, clicked, null);
    }
}
