// stand-in: WorldGuard's entry point, with one container for the regions of every world
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
	static final WorldGuard instance = new WorldGuard();
	final RegionContainer container = new RegionContainer();

	public static WorldGuard getInstance() { return instance; }
	public WorldGuardPlatform getPlatform() { return () -> container; }
}
