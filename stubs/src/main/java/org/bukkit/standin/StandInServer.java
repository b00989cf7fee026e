// stand-in: the server that loads plugins, holds players and runs the tick clock; no game runs in it
package org.bukkit.standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	static {
		// one line a log record: [logger] message
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
	}

	static final Logger log = Logger.getLogger("Server");
	final File folder;
	final Map<String, JavaPlugin> plugins = new HashMap<>();
	final Map<String, JavaPlugin> commands = new HashMap<>();
	final List<Handler> handlers = new ArrayList<>();
	final List<Task> tasks = new ArrayList<>();
	final List<StandInPlayer> players = new ArrayList<>();
	public final CommandSender console = log::info;
	long ticks;

	record Handler(Listener listener, Method method) {
	}

	static class Task {
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period) {
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	public StandInServer(File folder) {
		this.folder = folder;
		new File(folder, "plugins").mkdirs();
	}

	// loads the plugin whose plugin.yml is on the class path
	public JavaPlugin load() throws ReflectiveOperationException {
		return load(new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml")));
	}

	// creates the main class with the data folder plugins/<name>, takes its commands and enables it
	public JavaPlugin load(Map<String, Object> description) throws ReflectiveOperationException {
		String name = (String) description.get("name");
		JavaPlugin.nextServer = this;
		JavaPlugin.nextDataFolder = new File(folder, "plugins" + File.separator + name);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put(name, plugin);
		Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
		for (Object command : declared.keySet())
			commands.put((String) command, plugin);
		plugin.onEnable();
		return plugin;
	}

	public StandInPlayer join(String name, Location location) {
		StandInPlayer player = new StandInPlayer(this, name, location);
		players.add(player);
		return player;
	}

	// a command line as typed at the console, without the slash
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		// A false result from onCommand is returned as it is, where Bukkit would also send the
		// command's usage message.
		return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// advances the clock tick by tick, running each task that is due
	public void tick(long count) {
		for (long i = 0; i < count; i++) {
			ticks++;
			for (Task task : tasks)
				if (ticks >= task.next) {
					task.next += task.period;
					task.run.run();
				}
		}
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	/**
	 * The live list itself is returned, so callers could change it; Bukkit's is an unmodifiable
	 * view.
	 */
	public List<StandInPlayer> getOnlinePlayers() { return players; }
	public Plugin getPlugin(String name) { return plugins.get(name); }

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, ticks + delay, period));
		return tasks.size();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public handler methods register here; Bukkit also finds non-public ones declared in
		// the listener class.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
	}

	// each handler that takes the event, from LOWEST to MONITOR
	public void callEvent(Event event) {
		for (Handler handler : handlers)
			if (handler.method().getParameterTypes()[0].isInstance(event))
				try {
					// An exception from a handler is rethrown and stops the remaining handlers;
					// Bukkit logs it and carries on.
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
	}
}
