// stand-in: the server's sounds in use
package org.bukkit;

public enum Sound {
	ENTITY_GUARDIAN_HURT, ENTITY_SHULKER_AMBIENT
}
