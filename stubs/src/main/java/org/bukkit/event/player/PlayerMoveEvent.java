// stand-in: a player has moved
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Carries no from or to location, unlike Bukkit's.
 */
public class PlayerMoveEvent extends Event {
	final Player player;

	public PlayerMoveEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() { return player; }
}
