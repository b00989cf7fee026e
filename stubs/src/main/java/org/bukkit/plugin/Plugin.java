// stand-in: a plugin as the server holds it
package org.bukkit.plugin;

public interface Plugin {
}
