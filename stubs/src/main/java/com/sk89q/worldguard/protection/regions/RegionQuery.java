// stand-in: asks the regions at a place about their flags
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Arrays;
import java.util.List;

public class RegionQuery {
	final List<ProtectedCuboidRegion> regions;

	RegionQuery(List<ProtectedCuboidRegion> regions) {
		this.regions = regions;
	}

	// a region that denies a flag wins over one that allows it; with neither, the flag's default holds
	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<ProtectedCuboidRegion> applicable = regions.stream().filter(region -> region.contains(location.bukkit)).toList();
		return (subject, flags) -> {
			boolean allowed = false;
			for (ProtectedCuboidRegion region : applicable)
				for (StateFlag flag : flags) {
					Boolean state = region.flags.get(flag);
					if (Boolean.FALSE.equals(state))
						return false;
					allowed |= Boolean.TRUE.equals(state);
				}
			return allowed || Arrays.stream(flags).allMatch(flag -> flag.allowedByDefault);
		};
	}
}
