// stand-in: the potion effect types in use
package org.bukkit.potion;

public enum PotionEffectType {
	JUMP
}
