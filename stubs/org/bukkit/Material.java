// Stand-in for the Bukkit server API: the block types the plug-in and its host use, with their ids.
package org.bukkit;

public enum Material {
    /**
     * Only these few of Bukkit's block types exist in this stub.
     */
    AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), LAPIS_BLOCK(22);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
