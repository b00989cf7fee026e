/*
 * Runs the Space plugin on StandInServer and checks what it does to players and blocks through
 * ticks, moves, block physics events and commands. start can rewrite lines of the bundled
 * config.yml into the data folder, then loads Space from plugin.yml, puts a stone at (0, 64, 0)
 * and joins Steve standing on it. hurt, room and move build the situations each test checks, and
 * logged collects what the logger named Space writes.
 */
package com.telsabex.space;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.standin.StandInPlayer;
import org.bukkit.standin.StandInServer;
import org.bukkit.standin.StandInWorld;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpaceTest {
	static final Logger log = Logger.getLogger("Space");
	static final List<String> logged = new ArrayList<>();

	static {
		// Registered once per class load because Logger.getLogger hands back this same logger in
		// every test; registering per test would stack handlers and record each message several
		// times.
		log.addHandler(new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}

	/**
	 * JUnit gives each test a fresh directory, so a config file written by one test never reaches
	 * the next.
	 */
	@TempDir
	File dir;
	StandInServer server;
	StandInWorld world = new StandInWorld("space");
	Space space;
	StandInPlayer steve;

	@BeforeEach
	void server() {
		server = new StandInServer(dir);
		logged.clear();
	}

	// loads Space from plugin.yml, with the bundled config where each "key: value" given replaces its line
	void start(String... settings) throws Exception {
		if (settings.length > 0) {
			String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
			for (String setting : settings)
				config = config.replaceFirst("(?m)^" + setting.split(":")[0] + ":.*", setting);
			Path file = dir.toPath().resolve("plugins/Space/config.yml");
			Files.createDirectories(file.getParent());
			Files.writeString(file, config);
		}
		space = (Space) server.load();
		world.getBlockAt(0, 64, 0).setType(STONE);
		// His feet are at y 65 in block column (0, 0), right on the stone, and his eyes at 66.62,
		// in block 66.
		steve = server.join("Steve", new Location(world, 0.5, 65, 0.5));
	}

	// whether steve loses health at the next check
	boolean hurt() {
		double health = steve.health;
		// 100 ticks is one check period, the first check coming on tick 100 as the first test
		// shows; time advances even when the result is false.
		server.tick(100);
		return steve.health < health;
	}

	void fill(int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
		// Bounds are inclusive on every axis, so fill(-1, 65, -1, 1, 66, 1, AIR) clears 3 by 2 by
		// 3 = 18 blocks.
		for (int x = x1; x <= x2; x++)
			for (int y = y1; y <= y2; y++)
				for (int z = z1; z <= z2; z++)
					world.getBlockAt(x, y, z).setType(type);
	}

	// a closed room around steve: walls two blocks from his column, floor at 64, roof at 67
	void room() {
		fill(-2, 64, -2, 2, 67, 2, STONE);
		// Leaves the two blocks Steve's body fills, feet in 65 and eyes in 66, with one block of
		// air on each side.
		fill(-1, 65, -1, 1, 66, 1, AIR);
	}

	void move(StandInPlayer player, double y) {
		player.move(new Location(player.getWorld(), 0.5, y, 0.5));
	}

	@Test
	void enableWritesTheConfigOnceAndSchedulesTheCheck() throws Exception {
		start();
		Path config = dir.toPath().resolve("plugins/Space/config.yml");
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
		assertTrue(logged.contains("\u00a7aAdding allowed world: space"));
		assertTrue(logged.contains("World Guard disabled in config"));
		// Health is still 20 after 99 ticks and 18 after the 100th, so the first check runs on
		// tick 100 and takes 2 health from a player in the open.
		server.tick(99);
		assertEquals(20, steve.health);
		server.tick(1);
		assertEquals(18, steve.health);

		// An existing config is kept as written, and its worlds list is what a fresh load reads.
		Files.writeString(config, "worlds: [moon]\n");
		Space again = (Space) new StandInServer(dir).load();
		assertEquals("worlds: [moon]\n", Files.readString(config));
		assertEquals(List.of("moon"), again.worlds);
	}

	@Test
	void suffocationHurtsPlayersInListedWorldsInSurvivalOrAdventure() throws Exception {
		start();
		StandInPlayer creative = server.join("Alex", new Location(world, 0.5, 65, 0.5));
		creative.gameMode = GameMode.CREATIVE;
		StandInPlayer elsewhere = server.join("Sam", new Location(new StandInWorld("world"), 0.5, 65, 0.5));
		steve.gameMode = GameMode.ADVENTURE;
		assertTrue(hurt());
		assertEquals(List.of("title   / You are running out of air!", "sound ENTITY_SHULKER_AMBIENT"), steve.received);
		assertEquals(20, creative.health);
		assertEquals(20, elsewhere.health);
		assertTrue(creative.received.isEmpty());

		// At health 2 one more check of 2 damage brings him to 0, and the death message reaches
		// Alex.
		steve.health = 2;
		server.tick(100);
		assertTrue(steve.isDead());
		assertEquals(List.of("Steve ran out of air in space"), creative.received);
	}

	@Test
	void spaceHelmetKeepsThePlayerSafe() throws Exception {
		start();
		for (Material helmet : List.of(CARVED_PUMPKIN, CHAINMAIL_HELMET, GLASS)) {
			steve.helmet = new ItemStack(helmet);
			assertFalse(hurt(), helmet.toString());
		}
		// The first thing Steve receives, though protected, is this sound rather than the warning
		// title.
		assertEquals("sound ENTITY_GUARDIAN_HURT", steve.received.get(0));
		steve.helmet = new ItemStack(LEATHER_HELMET);
		assertTrue(hurt());
	}

	@Test
	void enclosedPlayerIsSafe() throws Exception {
		start();
		room();
		// a block at z-1 is no wall toward +z
		world.getBlockAt(0, 66, -1).setType(STONE);
		world.getBlockAt(0, 66, 2).setType(AIR);
		assertTrue(hurt());
		world.getBlockAt(0, 66, 2).setType(STONE);
		assertFalse(hurt());
		// at -0.5 steve is in column -1, beside the block at 0 and not in it
		fill(-2, 65, -2, 2, 67, 2, AIR);
		world.getBlockAt(0, 66, 0).setType(STONE);
		steve.move(new Location(world, -0.5, 65, -0.5));
		assertTrue(hurt());
	}

	@Test
	void scansLookOnlyTheirOwnWayWithinCheckDistance() throws Exception {
		// For walls two blocks from Steve's column and a roof one above his eye block, quickCheck
		// is false at distance 2 and true at 3; true goes with the closed room, false with each
		// opening below.
		start("checkDistance: 2");
		room();
		assertFalse(space.quickCheck(steve));
		space.checkDistance = 3;
		assertTrue(space.quickCheck(steve));
		// a block at z+1 is no wall toward -z
		world.getBlockAt(0, 66, 1).setType(STONE);
		world.getBlockAt(0, 66, -2).setType(AIR);
		assertFalse(space.quickCheck(steve));
		// a block at the feet is no roof
		room();
		world.getBlockAt(0, 65, 0).setType(STONE);
		world.getBlockAt(0, 67, 0).setType(AIR);
		assertFalse(space.quickCheck(steve));
	}

	@Test
	void advancedCheckHurtsWhenTheAirByTheFeetLeadsOut() throws Exception {
		start("useAdvancedCheck: true");
		room();
		assertFalse(hurt());
		// a hole at feet level in each wall in turn
		for (int[] hole : new int[][] {{2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
			world.getBlockAt(hole[0], 65, hole[1]).setType(AIR);
			assertTrue(hurt());
			world.getBlockAt(hole[0], 65, hole[1]).setType(STONE);
		}
		world.getBlockAt(2, 65, 0).setType(AIR);
		// A feet-level hole with the eye-level walls intact passes when only the quick check runs.
		space.useAdvancedCheck = false;
		assertFalse(hurt());
	}

	@Test
	void oxygenRegionKeepsThePlayerSafe() throws Exception {
		// WorldGuard is loaded first so that it is present when Space enables.
		server.load(Map.of("name", "WorldGuard", "main", WorldGuardPlugin.class.getName()));
		start("useWorldGuard: true");
		ProtectedCuboidRegion region = new ProtectedCuboidRegion(new Location(world, -5, 60, -5), new Location(world, 5, 70, 5));
		// Denying mycelium spread is what marks a region as holding oxygen.
		region.setFlag(Flags.MYCELIUM_SPREAD, false);
		WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(region);
		assertFalse(hurt());
		steve.move(new Location(world, 6.5, 65, 0.5));
		assertTrue(hurt());
		// Once the region allows the flag it no longer protects, even with Steve back inside it.
		region.setFlag(Flags.MYCELIUM_SPREAD, true);
		move(steve, 65);
		assertTrue(hurt());
	}

	@Test
	void withoutWorldGuardNoPlaceIsAnOxygenRegion() throws Exception {
		start("useWorldGuard: true");
		assertTrue(logged.contains("Error - World Guard plugin not found"));
		assertTrue(hurt());
	}

	@Test
	void airbornePlayersGlideUntilNearTheGround() throws Exception {
		start();
		// Feet at 68 are three blocks above the stone's top at 65 and he glides; at 67, two above,
		// he stops.
		move(steve, 68);
		assertTrue(steve.gliding);
		move(steve, 67);
		assertFalse(steve.gliding);
		steve.gameMode = GameMode.CREATIVE;
		move(steve, 68);
		assertFalse(steve.gliding);
		steve.gameMode = GameMode.SURVIVAL;
		steve.permissions.add("space.gravity.immune");
		move(steve, 68);
		assertFalse(steve.gliding);
	}

	@Test
	void movingGivesJumpBoostWhenNoneIsActive() throws Exception {
		start();
		move(steve, 65);
		PotionEffect jump = steve.effects.get(PotionEffectType.JUMP);
		// A move with no Jump effect active gives 200 ticks of Jump at amplifier 1.
		assertEquals(200, jump.getDuration());
		assertEquals(1, jump.getAmplifier());
		steve.effects.put(PotionEffectType.JUMP, new PotionEffect(PotionEffectType.JUMP, 50, 4));
		move(steve, 65);
		assertEquals(4, steve.effects.get(PotionEffectType.JUMP).getAmplifier());
		StandInPlayer elsewhere = server.join("Sam", new Location(new StandInWorld("world"), 0.5, 65, 0.5));
		move(elsewhere, 65);
		assertTrue(elsewhere.effects.isEmpty());
	}

	boolean physicsCancelled(Block block) {
		BlockPhysicsEvent event = new BlockPhysicsEvent(block);
		server.callEvent(event);
		return event.isCancelled();
	}

	@Test
	void physicsStopsInListedWorldsButForRedstoneAndMechanicalBlocks() throws Exception {
		start();
		assertTrue(physicsCancelled(world.getBlockAt(0, 64, 0)));
		world.getBlockAt(1, 64, 0).setType(REDSTONE_WIRE);
		assertFalse(physicsCancelled(world.getBlockAt(1, 64, 0)));
		assertFalse(physicsCancelled(new StandInWorld("world").getBlockAt(0, 64, 0)));
	}

	@Test
	void featuresOffInTheConfigDoNothing() throws Exception {
		start("useSlowFalling: false", "enhancedJumping: false", "stopBlockPhysics: false");
		move(steve, 68);
		assertFalse(steve.gliding);
		assertTrue(steve.effects.isEmpty());
		assertFalse(physicsCancelled(world.getBlockAt(0, 64, 0)));
	}

	@Test
	void spaceDebugTogglesDebugLogging() throws Exception {
		start();
		List<String> answers = new ArrayList<>();
		server.dispatchCommand(answers::add, "space");
		// The bare command answers nothing, since answers ends up holding only the two debug
		// replies.
		server.dispatchCommand(answers::add, "space debug");
		server.tick(100);
		assertTrue(logged.contains("checking player Steve"));
		server.dispatchCommand(answers::add, "space debug");
		logged.clear();
		server.tick(100);
		assertFalse(logged.contains("checking player Steve"));
		assertEquals(List.of("Debug enabled", "Debug disabled"), answers);
	}
}
