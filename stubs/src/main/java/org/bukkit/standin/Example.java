// stand-in: starts the stand-in server with WorldGuard and Space, one player in the open, and the console on standard input
package org.bukkit.standin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("run"));
		server.load(Map.of("name", "WorldGuard", "main", WorldGuardPlugin.class.getName()));
		JavaPlugin space = server.load();
		StandInWorld world = new StandInWorld(space.getConfig().getStringList("worlds").get(0));
		world.getBlockAt(0, 64, 0).setType(Material.STONE);
		server.join("Steve", new Location(world, 0.5, 65, 0.5));
		int period = space.getConfig().getInt("timeBetweenChecks");
		server.tick(period);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			server.dispatchCommand(server.console, line);
			server.tick(period);
		}
	}
}
