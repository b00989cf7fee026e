// stand-in: a location as WorldGuard takes it, here holding the server's
package com.sk89q.worldedit.util;

public class Location {
	public final org.bukkit.Location bukkit;

	public Location(org.bukkit.Location bukkit) {
		this.bukkit = bukkit;
	}
}
