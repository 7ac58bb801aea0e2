// Stand-in for the Bukkit server API: one block of a world, with its type, data value and power.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private byte data;
    private boolean powered;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public Material getType() { return type; }
    /** A new type clears the data value, as on a server. */
    public void setType(Material type) {
        this.type = type;
        this.data = 0;
    }

    public int getTypeId() { return type.getId(); }
    public byte getData() { return data; }
    public void setData(byte data) { this.data = data; }
    public boolean isBlockPowered() { return powered; }
    public void setPowered(boolean powered) { this.powered = powered; }

    /**
     * An id missing from this stub's Material changes nothing; Bukkit knows every id.
     */
    public boolean setTypeId(int id) {
        for (Material m : Material.values())
            if (m.getId() == id) {
                setType(m);
                return true;
            }
        return false;
    }

    public Block getRelative(BlockFace face) {
        return getWorld().getBlockAt(location.getBlockX() + face.x, location.getBlockY() + face.y,
                location.getBlockZ() + face.z);
    }
}
