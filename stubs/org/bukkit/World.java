// Stand-in for the Bukkit server API: a loaded world, keeping the state of each block set in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<Location, Block> blocks = new HashMap<Location, Block>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The block at that spot: AIR until something is set there. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
    }
}
