// stand-in: a world of blocks, AIR where none was set
package org.bukkit.standin;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Holds block materials in an in-memory map, and getBlockAt builds a new block object on each
 * call.
 */
public class StandInWorld implements World {
	final String name;
	final Map<StandInBlock, Material> blocks = new HashMap<>();

	public StandInWorld(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
	public String toString() { return name; }
}
