// stand-in: a player as a plugin sees it
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Declares a few methods; Bukkit's Player has many more, inherited from entity interfaces.
 */
public interface Player extends CommandSender {
	String getName();
	World getWorld();
	GameMode getGameMode();
	PlayerInventory getInventory();
	Location getLocation();
	Location getEyeLocation();
	boolean isOnGround();
	boolean hasPermission(String permission);
	void setGliding(boolean gliding);
	boolean hasPotionEffect(PotionEffectType type);
	boolean addPotionEffect(PotionEffect effect);
	void damage(double amount);
	boolean isDead();
	void sendTitle(String title, String subtitle);
	void playSound(Location location, Sound sound, float volume, float pitch);
}
