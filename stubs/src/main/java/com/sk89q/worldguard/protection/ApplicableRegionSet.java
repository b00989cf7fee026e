// stand-in: the regions at a place
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public interface ApplicableRegionSet {
	boolean testState(RegionAssociable subject, StateFlag... flags);
}
