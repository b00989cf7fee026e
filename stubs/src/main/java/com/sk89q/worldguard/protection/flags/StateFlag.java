// stand-in: a flag that a region allows or denies
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
	public final boolean allowedByDefault;

	public StateFlag(boolean allowedByDefault) {
		this.allowedByDefault = allowedByDefault;
	}
}
