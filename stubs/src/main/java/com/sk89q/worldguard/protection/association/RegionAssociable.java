// stand-in: who asks about a region's flags
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
