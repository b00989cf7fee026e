// stand-in: a player on the stand-in server; what it is sent is logged
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player, PlayerInventory {
	final StandInServer server;
	final String name;
	Location location;
	public GameMode gameMode = GameMode.SURVIVAL;
	public double health = 20;
	public boolean gliding;
	public ItemStack helmet;
	public final Set<String> permissions = new HashSet<>();
	public final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
	public final List<String> received = new ArrayList<>();

	StandInPlayer(StandInServer server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	// moves the player, then tells the plugins
	public void move(Location to) {
		location = to;
		server.callEvent(new PlayerMoveEvent(this));
	}

	void receive(String what) {
		received.add(what);
		StandInServer.log.info(name + " <- " + what);
	}

	Location above(double height) {
		return new Location(location.getWorld(), location.getX(), location.getY() + height, location.getZ());
	}

	public Location getLocation() { return above(0); }
	public Location getEyeLocation() { return above(1.62); }
	/**
	 * Ground here means the block 0.1 below the feet is not air, whatever its shape; Bukkit does
	 * not judge it by one block's type.
	 */
	public boolean isOnGround() { return above(-0.1).getBlock().getType() != Material.AIR; }
	public String getName() { return name; }
	public World getWorld() { return location.getWorld(); }
	public GameMode getGameMode() { return gameMode; }
	public PlayerInventory getInventory() { return this; }
	public ItemStack getHelmet() { return helmet; }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void setGliding(boolean gliding) { this.gliding = gliding; }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
	public boolean isDead() { return health <= 0; }

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void damage(double amount) {
		// Health just drops by the amount, never below 0; Bukkit's damage goes through armour and
		// damage events.
		health = Math.max(0, health - amount);
		StandInServer.log.info(name + " is hurt, health " + health);
	}

	public void sendMessage(String message) {
		receive(message);
	}

	public void sendTitle(String title, String subtitle) {
		receive("title " + title + " / " + subtitle);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Only the sound is recorded; location, volume and pitch are dropped, where Bukkit plays
		// it with them.
		receive("sound " + sound);
	}
}
