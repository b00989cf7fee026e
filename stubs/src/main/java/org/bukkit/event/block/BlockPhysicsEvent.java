// stand-in: a block about to update from a change next to it
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event {
	final Block block;
	boolean cancelled;

	public BlockPhysicsEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() { return block; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
