package com.telsabex.space;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Space extends JavaPlugin implements Listener {

	// preload values
	// directory and file for config
	String folderDir = this.getDataFolder() + "";
	File folder = new File(folderDir);
	File configFile = new File(folderDir + File.separator + "config.yml");

	YamlConfiguration languageFile;
	FileConfiguration config;

	// a list of worlds we want active
	List<String> worlds;

	// strings
	String suffocateMessage;
	String globalDeathMessage;

	// core
	boolean debug;
	boolean useAdvancedCheck;
	boolean useSlowFalling;
	boolean enhancedJumping;
	boolean stopBlockPhysics;
	boolean worldGuardEnabled;

	// thresholds
	int timeBetweenChecks;
	int checkDistance;
	int suffocateDamage;

	// external plugin
	Plugin worldGuard = this.getServer().getPluginManager().getPlugin("WorldGuard");

	// Players take damage when they are not wearing a space helmet,
	// are in adventure or survival mode, are not in an oxygen region
	// and are not enclosed by blocks in every direction

	@Override
	public void onEnable() {
		// create the plugin folder if we can't find one
		if (!folder.exists()) {
			getLogger().info("First time run - Creating files");

			folder.mkdir();

			getLogger().info("Space Folder created");
			getLogger().info("Plugin Loading");
		} else {
			getLogger().info("Plugin Loading");
		}

		// saveDefaultConfig copies the bundled config.yml only when no file exists, so an edited
		// file is never overwritten.
		if (!configFile.exists()) {
			// write the default config file
			this.saveDefaultConfig();
			getLogger().info("Creating new config file");
		} else {
			getLogger().info("Loading configuration file");
		}

		// worlds the plugin is active in
		worlds = getConfig().getStringList("worlds");

		for (String world : worlds) {
			getLogger().info(ChatColor.GREEN + "Adding allowed world: " + world);
		}

		getLogger().info(
				ChatColor.RED + ("Thanks for using the Example space plugin - www.space-plugin.example!"));

		// register event listeners
		getServer().getPluginManager().registerEvents(this, this);

		// load settings from config
		this.timeBetweenChecks = getConfig().getInt("timeBetweenChecks");
		this.suffocateDamage = getConfig().getInt("suffocateDamage");
		// Missing keys read as 0 or false. A checkDistance of 0 makes every direction loop run
		// zero times, so every check returns false and every player is treated as outside.
		this.checkDistance = getConfig().getInt("checkDistance");
		this.useAdvancedCheck = getConfig().getBoolean("useAdvancedCheck");
		this.useSlowFalling = getConfig().getBoolean("useSlowFalling");
		this.enhancedJumping = getConfig().getBoolean("enhancedJumping");
		this.stopBlockPhysics = getConfig().getBoolean("stopBlockPhysics");
		this.suffocateMessage = getConfig().getString("suffocateMessage");
		this.globalDeathMessage = getConfig().getString("globalDeathMessage");

		this.worldGuardEnabled = getConfig().getBoolean("useWorldGuard");

		// check for world guard and if we are using it
		if (this.worldGuardEnabled) {
			this.getLogger().info("World Guard enabled in config");
			// Only the plugin's presence is checked here. Once this is false, WorldGuardRegion
			// never touches the WorldGuard API.
			if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
				this.getLogger().info ("World Guard Successfully Enabled");
			} else {
				this.worldGuardEnabled = false;
				this.getLogger().info("Error - World Guard plugin not found");
			}
		} else {
			this.getLogger().info ("World Guard disabled in config");
		}

		// set a scheduled task to check for helmets etc
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				// A player is damaged only after passing every filter in order: the world is
				// listed, the mode is adventure or survival, the player is not in an oxygen
				// region, and no helmet from the list is worn.
				for (Player p : Space.this.getServer().getOnlinePlayers()) {
					if (debug)
						getLogger().info("checking player " + p.getName());
					if (Space.this.worlds.contains(p.getWorld().getName())) {
						if (debug)
							getLogger().info("in world");
						if (p.getGameMode().equals(GameMode.ADVENTURE) || p.getGameMode().equals(GameMode.SURVIVAL)) {
							if (debug)
								getLogger().info("in adventure or survival");
							// players in an oxygen region are safe
							if (WorldGuardRegion(p) == 1) {
								if (debug)
									getLogger().info(p.getName() + " no space region - air not applied");
							} else {
								if (debug)
									getLogger().info(p.getName() + " in space");
								// a carved pumpkin, chainmail helmet or glass counts as a space helmet
								if (p.getInventory().getHelmet() != null) {
									// Wearing one of these three items skips all enclosure checks.
									// The sound plays on every check for as long as the helmet is
									// worn.
									if (p.getInventory().getHelmet().getType() == Material.CARVED_PUMPKIN
											|| p.getInventory().getHelmet().getType() == Material.CHAINMAIL_HELMET
											|| p.getInventory().getHelmet().getType() == Material.GLASS) {
										if (debug)
											getLogger().info("wearing pumpkin = safe");
										p.playSound(p.getEyeLocation(), Sound.ENTITY_GUARDIAN_HURT, checkDistance, checkDistance);
									} else {
										if (debug)
											getLogger().info("not wearing pumpkin");
										Space.this.checkForSpace(p);
									}
								} else {
									if (debug)
										getLogger().info(" wearing no helmet");
									Space.this.checkForSpace(p);
								}

							}
						}
					}
				}
			}
			// Every minute is every 1200 ticks
			}, Space.this.timeBetweenChecks, Space.this.timeBetweenChecks);

		// The first delay and the repeat period are both timeBetweenChecks server ticks, at 20
		// ticks per second. For example, 100 means a check every 5 seconds.
		getLogger().info("timer at " + timeBetweenChecks);

	}

	void checkForSpace(Player p) {
		if (debug)
			getLogger().info("checking for space");
		// Do a least-work check first
		if (quickCheck(p)) {
			if (debug)
				getLogger().info("quickcheck = true in side");
			// A passing quick check only leads to damage when the advanced check is on and then
			// fails. With the advanced check off, being enclosed on all six sides is enough to be
			// safe.
			if (useAdvancedCheck) {
				if (debug)
					getLogger().info (" enhanced check turned on");
				Location location = p.getLocation();

				// The advanced check starts from the feet, while the quick check starts from the
				// eyes.
				if (verticleCheckInit(location)) {
					if (debug)
						getLogger().info(" enhanced checking ok = inside = safe");
					return;
				} else {
					if (debug)
						getLogger().info(" enhanced checking found space = damage");
					incurDamage(p);
				}
			}
		} else {
			if (debug)
				getLogger().info("quickcheck outside = causing damage");
			incurDamage(p);
		}
	}

	// inside only if there is a block within range in every direction from the eyes
	boolean quickCheck(Player player) {
		if (debug)
			getLogger().info("doing quickcheck");
		boolean inside = false;
		Location location = player.getEyeLocation();
		if (upCheckY(location)) {
			if (debug)
				getLogger().info("up ok");
			if (forwardCheckX(location)) {
				if (debug)
					getLogger().info("forward ok");
				if (backCheckX(location)) {
					if (debug)
						getLogger().info("back ok");
					if (leftCheckZ(location)) {
						if (debug)
							getLogger().info("left ok");
						if (rightCheckZ(location)) {
							if (debug)
								getLogger().info("right ok");
							if (downCheckY(location)) {
								if (debug)
									getLogger().info("down ok, all checks complete return inside");
								inside = true; 
								return inside;
							}
						}
					}
				}
			}
		}
		
		if (debug)
			getLogger().info("outside detected returning outside");
		return inside;
	}

	/**
	 * Walks up the column above the feet for checkDistance blocks. It returns true as soon as a
	 * non-AIR block (a ceiling) is hit, or when the whole range is open air that passes every
	 * sideways test. It returns false at the first air cell that is open on a tested side.
	 */
	boolean verticleCheckInit(Location location) {
		if (debug) getLogger().info("starting enhanced checking for walls");

		// coordinate
		int ypos = location.getBlockY();
		int xpos = location.getBlockX();
		int zpos = location.getBlockZ();

		Location locationA;
		for (int i = ypos; i < ypos + checkDistance; i++) {
			locationA = new Location(location.getWorld(), xpos, i, zpos);
			if (debug)
				getLogger().info("enhanced checking ypos " + i + "material " + locationA.getBlock().toString());
			// not a block so let's check why
			if (locationA.getBlock().getType().equals(Material.AIR)) {
				// horizontal bredth - on side
				Location locationB;
				Location locationC;
				// positive offset on x
				for (int j = xpos; j < xpos + checkDistance; j++) {
					locationB = new Location(location.getWorld(), j, i, zpos);
					if (debug)
						getLogger().info("enhanced checking xpos " + j + "material " + locationB.getBlock().toString());
					if (locationB.getBlock().getType().equals(Material.AIR)) {
						if (!(leftCheckZ(locationB))) {
							return false;
						}
						if (!(rightCheckZ(locationB))) {
							return false;
						}
						if (!(downCheckY(locationB))) {
							return false;
						}
						if (!(upCheckY(locationB))) {
							return false;
						}
					} else {
						break;
					}
				}
				// negative offset on x
				for (int j = xpos; j > xpos - checkDistance; j--) {
					locationB = new Location(location.getWorld(), j, i, zpos);
					if (locationB.getBlock().getType().equals(Material.AIR)) {
						if (!(leftCheckZ(locationB))) {
							return false;
						}
						if (!(rightCheckZ(locationB))) {
							return false;
						}
						if (!(downCheckY(locationB))) {
							return false;
						}
						if (!(upCheckY(locationB))) {
							return false;
						}
					} else {
						break;
					}
				}
				// depth check - backward check
				for (int j = zpos; j > zpos - checkDistance; j--) {
					locationC = new Location(location.getWorld(), xpos, i, j);
					if (locationC.getBlock().getType().equals(Material.AIR)) {
						if (!(forwardCheckX(locationC))) {
							return false;
						}
						if (!(backCheckX(locationC))) {
							return false;
						}
					} else {
						break;
					}
				}
				// depth check - forward
				for (int j = zpos; j < zpos + checkDistance; j++) {
					locationC = new Location(location.getWorld(), xpos, i, j);
					if (locationC.getBlock().getType().equals(Material.AIR)) {
						if (!(backCheckX(locationC))) {
							return false;
						}
						if (!(forwardCheckX(locationC))) {
							return false;
						}
					} else {
						break;
					}
				}

			} else {
				// there is a block above, stop checking
				if (debug)
					getLogger().info("enhanced checking reached wall ");
				break;
			}
		}
		return true;
	}

	/**
	 * Only Material.AIR counts as open. Any other type, including water, glass, CAVE_AIR and
	 * VOID_AIR, counts as a wall. The scan starts at the block the location is in, so x = -0.5
	 * starts at -1.
	 */
	boolean forwardCheckX(Location location) {
		boolean inside = false;
		int xpos = location.getBlockX();
		for (int i = xpos; i < checkDistance + xpos; i++) {
			Location locationA = new Location(location.getWorld(), i, location.getBlockY(), location.getBlockZ());
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}
		return inside;
	}

	boolean backCheckX(Location location) {
		boolean inside = false;
		int xpos = location.getBlockX();
		for (int i = xpos; i > xpos - checkDistance; i--) {
			Location locationA = new Location(location.getWorld(), i, location.getBlockY(), location.getBlockZ());
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}
		return inside;
	}

	/**
	 * Starts at zpos, so the scan covers zpos to zpos+checkDistance-1. For example, with
	 * checkDistance 5 and z 10 it covers 10 to 14.
	 */
	boolean leftCheckZ(Location location) {
		boolean inside = false;
		int zpos = location.getBlockZ();
		for (int i = zpos; i < zpos + checkDistance; i++) {
			Location locationA = new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), i);
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}

		return inside;
	}

	/**
	 * Mirror of leftCheckZ. It also starts at zpos, so with checkDistance 5 and z 10 it covers
	 * 10 down to 6.
	 */
	boolean rightCheckZ(Location location) {
		boolean inside = false;
		int zpos = location.getBlockZ();
		if (debug)
			getLogger().info("Right check");
		for (int i = zpos; i > zpos - checkDistance; i--) {
			Location locationA = new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), i);
			if (debug) getLogger().info(locationA.getBlock().getType().toString());
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}
		return inside;
	}

	boolean downCheckY(Location location) {
		boolean inside = false;
		int ypos = location.getBlockY();
		if (debug) getLogger().info ("downcheck ");

		for (int i = ypos; i > ypos - checkDistance; i--) {
			Location locationA = new Location(location.getWorld(), location.getBlockX(), i, location.getBlockZ());
			if (debug) getLogger().info(locationA.getBlock().getType().toString());
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}

		return inside;
	}

	boolean upCheckY(Location location) {

		boolean inside = false;
		int ypos = location.getBlockY();
		if (debug) getLogger().info ("upcheck ");

		// Starts at the given y. With checkDistance 5 and y 65 it covers 65 to 69.
		for (int i = ypos; i < ypos + checkDistance; i++) {
			Location locationA = new Location(location.getWorld(), location.getBlockX(), i, location.getBlockZ());
			if (debug) getLogger().info(locationA.getBlock().getType().toString());
			if (locationA.getBlock().getType() != Material.AIR) {
				inside = true;
				break;
			} else {
				inside = false;
			}
		}

		return inside;
	}

	void incurDamage(Player p) {
		p.sendTitle(" ", suffocateMessage);

		// play a air out sound to make sure we know we're close
		p.damage(suffocateDamage);
		p.playSound(p.getEyeLocation(), Sound.ENTITY_SHULKER_AMBIENT, 5.0F, 5.0F);
		// Checked right after applying damage, so the message only goes out when this damage was
		// fatal.
		if (p.isDead()) {
			// announce the death to everyone online
			for (Player player : getServer().getOnlinePlayers()) {
				player.sendMessage(p.getName() + " " + globalDeathMessage);
			}
		}

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void move(PlayerMoveEvent event) {
		// Watch for players off of the ground in space
		Player p = event.getPlayer();
		// check world
		if (worlds.contains(p.getWorld().getName())) {
			// space diving is limited to adventure and survival
			// get rid of creative and spectator players
			if (useSlowFalling) {
				if (!(p.isOnGround())) {
					if (p.getGameMode().equals(GameMode.SURVIVAL) || p.getGameMode().equals(GameMode.ADVENTURE)) {

						if (debug) getLogger().info ("player is airborne ");
						Location below1 = p.getLocation();
						Location below2 = p.getLocation();
						Location below3 = p.getLocation();

						below1.setY(p.getLocation().getBlockY() - 1);
						below2.setY(p.getLocation().getBlockY() - 2);
						below3.setY(p.getLocation().getBlockY() - 3);

						// Gliding is switched on only when the three blocks below the feet are all
						// AIR. Any solid block in that range turns it off.
						if (below1.getBlock().getType().equals(Material.AIR)
								&& below2.getBlock().getType().equals(Material.AIR)
								&& below3.getBlock().getType().equals(Material.AIR)) {
							// Players with this permission fall normally but still lose gliding
							// near the ground.
							if (!p.hasPermission("space.gravity.immune")) {
								if (debug) getLogger().info ("not immune to gravity set to glide  ");
								p.setGliding(true);
							}
						} else {
							if (debug) getLogger().info ("on ground stop glide");
							p.setGliding(false);
						}

					}
				}
			}
			
			// give a jump boost in space worlds
			if (enhancedJumping) {
				// Reapplied only when no jump effect is active, so any existing jump effect is
				// left as it is. 200 ticks is 10 seconds, and amplifier 1 is level II.
				if (!(p.hasPotionEffect(PotionEffectType.JUMP))) {
					p.addPotionEffect(new PotionEffect (PotionEffectType.JUMP, 200, 1));
				}
			}
		}
		

	}

	// cancel block physics in space worlds, except for redstone and mechanical blocks
	@EventHandler(priority = EventPriority.HIGHEST)
	public void Physics(BlockPhysicsEvent event) {
		// In listed worlds with stopBlockPhysics on, physics is cancelled for every block type not
		// in this list.
		if (worlds.contains(event.getBlock().getLocation().getWorld().getName())) {
			if (stopBlockPhysics) {
				// This stops things from floating off
				if (!(event.getBlock().getType() == Material.REDSTONE_WIRE 
						|| event.getBlock().getType() == Material.ACTIVATOR_RAIL 
						|| event.getBlock().getType() == Material.STONE_BUTTON 
						|| event.getBlock().getType() == Material.REDSTONE_BLOCK 
						|| event.getBlock().getType() == Material.COMPARATOR 
						|| event.getBlock().getType() == Material.REDSTONE_TORCH
						|| event.getBlock().getType() == Material.REDSTONE_TORCH 
						|| event.getBlock().getType() == Material.DAYLIGHT_DETECTOR 
						|| event.getBlock().getType() == Material.REPEATER
						|| event.getBlock().getType() == Material.ACACIA_DOOR
						|| event.getBlock().getType() == Material.BIRCH_DOOR
						|| event.getBlock().getType() == Material.DISPENSER
						|| event.getBlock().getType() == Material.DROPPER
						||event.getBlock().getType() == Material.FURNACE
						|| event.getBlock().getType() == Material.OAK_FENCE_GATE
						|| event.getBlock().getType() == Material.HOPPER
						|| event.getBlock().getType() == Material.IRON_DOOR
				        || event.getBlock().getType() == Material.IRON_TRAPDOOR
						|| event.getBlock().getType() == Material.JUNGLE_DOOR
						|| event.getBlock().getType() == Material.JUNGLE_FENCE_GATE
						|| event.getBlock().getType() == Material.LEVER
						|| event.getBlock().getType() == Material.PISTON
						|| event.getBlock().getType() == Material.PISTON_HEAD
						|| event.getBlock().getType() == Material.OAK_TRAPDOOR
						|| event.getBlock().getType() == Material.SPRUCE_DOOR
						|| event.getBlock().getType() == Material.SPRUCE_FENCE_GATE
						|| event.getBlock().getType() == Material.TRIPWIRE)) {
					event.setCancelled(true);
				}
			}
		}
	}

	// command hook
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// toggle debug
		if (cmd.getName().equalsIgnoreCase("space")) {
			// Needs at least one argument. The debug flag starts false, is never read from config,
			// and resets when the server restarts.
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("debug") || args[0].equalsIgnoreCase(null)) {
					if (debug) {
						sender.sendMessage("Debug disabled");
						debug = false;
					} else {
						debug = true;
						sender.sendMessage("Debug enabled");
					}
				}
			}
		}

		// Always returns true, so Bukkit never shows the command's usage message, even for unknown
		// arguments.
		return true;
	}

	/**
	 * Returns 1 only when WorldGuard is in use and the regions at the player's location deny
	 * MYCELIUM_SPREAD. In every other case it returns 0, including when WorldGuard is disabled,
	 * and then no place counts as an oxygen region.
	 */
	int WorldGuardRegion(Player p) {
		int val = 0;
		// Check for world guard properties if we are using them
		if (this.worldGuardEnabled) {
			// check for regions Player is in
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
			RegionQuery query = container.createQuery();

			// set location's region list to a list stored in arSet
			ApplicableRegionSet arSet = query.getApplicableRegions(BukkitAdapter.adapt(p.getLocation()));

			// test to see if the region testState has MYCELIUM_SPREAD off
			// otherwise player is in a region with no flag
			if (!(arSet.testState(null, Flags.MYCELIUM_SPREAD))) {
				// player in regions with testSate Mycelium_spread
				val = 1;
				if (debug) getLogger().info(p.getName() + " in oxygen region");
			} else {
				if (debug) getLogger().info(p.getName() + " in no region = outdoors");
			}
		}
		// the MYCELIUM_SPREAD flag is used as the oxygen region marker
		return val;
	}
}
