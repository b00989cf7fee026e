// stand-in: a class with event handlers
package org.bukkit.event;

public interface Listener {
}
