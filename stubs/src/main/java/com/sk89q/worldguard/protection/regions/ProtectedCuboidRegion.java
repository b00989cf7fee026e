// stand-in: a box of blocks in one world, corners included, holding state flags
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Location;

public class ProtectedCuboidRegion {
	final Location min, max;
	final Map<StateFlag, Boolean> flags = new HashMap<>();

	public ProtectedCuboidRegion(Location min, Location max) {
		this.min = min;
		this.max = max;
	}

	public void setFlag(StateFlag flag, boolean allow) {
		flags.put(flag, allow);
	}

	/**
	 * The world is compared here; WorldGuard regions hold no world and live in one manager per
	 * world.
	 */
	boolean contains(Location point) {
		return point.getWorld() == min.getWorld()
				&& min.getBlockX() <= point.getBlockX() && point.getBlockX() <= max.getBlockX()
				&& min.getBlockY() <= point.getBlockY() && point.getBlockY() <= max.getBlockY()
				&& min.getBlockZ() <= point.getBlockZ() && point.getBlockZ() <= max.getBlockZ();
	}
}
