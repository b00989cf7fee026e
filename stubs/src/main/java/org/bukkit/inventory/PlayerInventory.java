// stand-in: what a player carries and wears
package org.bukkit.inventory;

public interface PlayerInventory {
	ItemStack getHelmet();
}
