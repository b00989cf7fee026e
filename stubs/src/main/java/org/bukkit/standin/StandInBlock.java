// stand-in: the block at one place of a stand-in world
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
	public Material getType() { return world.blocks.getOrDefault(this, Material.AIR); }
	public void setType(Material type) { world.blocks.put(this, type); }
	public Location getLocation() { return new Location(world, x, y, z); }
}
