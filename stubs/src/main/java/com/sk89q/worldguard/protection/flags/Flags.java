// stand-in: WorldGuard's flags in use
package com.sk89q.worldguard.protection.flags;

public class Flags {
	// mycelium spreads unless a region denies it
	public static final StateFlag MYCELIUM_SPREAD = new StateFlag(true);
}
