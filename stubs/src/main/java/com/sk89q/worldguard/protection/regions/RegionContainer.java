// stand-in: the regions of every world
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {
	final List<ProtectedCuboidRegion> regions = new ArrayList<>();

	/**
	 * WorldGuard adds regions through each world's RegionManager instead.
	 */
	public void addRegion(ProtectedCuboidRegion region) {
		regions.add(region);
	}

	public RegionQuery createQuery() {
		return new RegionQuery(regions);
	}
}
