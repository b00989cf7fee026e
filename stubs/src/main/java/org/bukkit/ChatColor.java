// stand-in: the server's chat colours, as the codes a console turns into colour
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
