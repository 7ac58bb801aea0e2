// Stand-in for the Bukkit server API: the six faces of a block and the offset to the neighbour on each.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Bukkit also has SELF and diagonal faces; this stub has only six.
     */
    NORTH(-1, 0, 0), SOUTH(1, 0, 0), EAST(0, 0, -1), WEST(0, 0, 1), UP(0, 1, 0), DOWN(0, -1, 0);

    final int x, y, z;

    BlockFace(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
