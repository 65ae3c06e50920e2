package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.ProjectileMoved;
import net.unethicalite.api.coords.RegionPoint;
import org.junit.jupiter.api.Test;

class TasksTest extends FightTest
{
	/**
	 * The POISON phase's location as a world tile; the setup and walk-back tests expect the player
	 * to be sent there.
	 */
	private static final WorldPoint VENT = HydraPhase.POISON.getLocation().toWorld();

	/**
	 * Turns a point within a region into a world tile on plane 0 of the player's current region,
	 * so waypoints read from the tasks match the walk strings.
	 */
	private WorldPoint inRegion(Point point)
	{
		return new RegionPoint(point.getX(), point.getY(), 0, player.getWorldLocation().getRegionID()).toWorld();
	}

	private String attack() throws Exception
	{
		return "interact " + hidden(AttackHydraTask.class, "stringConstants", 0) + " on Alchemical Hydra";
	}

	@Test
	void prayersAreFlickedInTheFightAndTurnedOffOutsideIt()
	{
		List<String> first = tick();
		assertEquals(1, Collections.frequency(first, "prayer PROTECT_FROM_MAGIC"));
		assertEquals(1, Collections.frequency(first, "prayer RIGOUR"));

		client.getEnabledPrayers().add(Prayer.PIETY);
		// With both prayers now on, each gets two clicks in one tick, off then on again, which
		// leaves it on; PIETY, switched on outside the plug-in, gets one click to turn it off.
		List<String> flick = tick();
		assertEquals(2, Collections.frequency(flick, "prayer PROTECT_FROM_MAGIC"));
		assertEquals(2, Collections.frequency(flick, "prayer RIGOUR"));
		assertEquals(1, Collections.frequency(flick, "prayer PIETY"));
		// Clicks take effect at the start of the next client tick, so only now does the set show
		// the result: the double clicks cancel out and PIETY is gone.
		tick();
		assertEquals(EnumSet.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), client.getEnabledPrayers());

		client.setInInstancedRegion(false);
		// Outside the instance one disable action is recorded, and the tick after that records
		// nothing.
		assertEquals(List.of("disable prayers"), tick());
		assertEquals(List.of(), tick());
		assertTrue(client.getEnabledPrayers().isEmpty());
	}

	@Test
	void attacksTheHydraUnlessSwitchedOffOrAlreadyFighting() throws Exception
	{
		standOn(HydraPhase.POISON);
		set("attack", false);
		assertFalse(tick().contains(attack()));
		set("attack", true);
		assertTrue(tick().contains(attack()));
		assertEquals("Attacking hydra", currentTask());
		// Actor.interact set the player's target to the hydra, so this tick sees a fight under way
		// and does not click again.
		assertFalse(tick().contains(attack()));

		// With no target but outside the instance, no attack is made.
		player.setInteracting(null);
		client.setInInstancedRegion(false);
		assertFalse(tick().contains(attack()));
	}

	@Test
	void theRoomEntranceUnderItsHiddenNameIsNotFound() throws Exception
	{
		player.setWorldLocation(new RegionPoint(30, 50, 0, 5536).toWorld());
		client.getTileObjects().add(new TileObject(hidden(EnterHydraRoomTask.class, "objectNames", 0), player.getWorldLocation()));
		// The task is run directly instead of through a tick; it returns false and records no
		// action.
		assertFalse(host.getInjector().getInstance(EnterHydraRoomTask.class).run());
		assertTrue(client.getActions().isEmpty());
	}

	@Test
	void fireSkipWaitsThenWalksToItsWaypoints() throws Exception
	{
		Point[] waypoints = (Point[]) field(FireSkipTask.class, "waypoints");
		AlchemicalHydra hydra = handler.getHydra();
		hydra.changePhase(HydraPhase.FLAME);
		npc.setMoving(true);
		// While the hydra moves in the flame phase, ten ticks pass without the walk; the walk to
		// the first waypoint comes on the eleventh.
		for (int i = 0; i < 10; i++)
		{
			assertFalse(tick().contains("walk to " + inRegion(waypoints[0])));
		}
		assertTrue(tick().contains("walk to " + inRegion(waypoints[0])));
		assertEquals("Fire skip", currentTask());

		npc.setMoving(false);
		// Once the hydra stops, the third waypoint is chosen; a stun set eight ticks back then
		// sends the player to the second.
		assertTrue(tick().contains("walk to " + inRegion(waypoints[2])));
		hydra.setStunTick(client.getTickCount() - 8);
		assertTrue(tick().contains("walk to " + inRegion(waypoints[1])));
	}

	@Test
	void dodgesLightningOncePerPhase() throws Exception
	{
		WorldPoint safe = inRegion((Point) field(DodgeLightningTask.class, "safePoint"));
		npc.setId(8619);
		assertTrue(tick(new NpcChanged(npc)).contains("destination " + safe));
		assertEquals("Dodging lightning", currentTask());
		for (int i = 0; i < 5 && handler.getHydra().getState() != HydraState.DONE; i++)
		{
			tick();
		}
		assertEquals(safe, player.getWorldLocation());
		assertEquals(HydraState.DONE, handler.getHydra().getState());
		// After one dodge the safe tile is not chosen again here.
		standOn(HydraPhase.POISON);
		assertFalse(tick().contains("destination " + safe));
	}

	@Test
	void blowpipeSpecTurnsTheSpecialOnWhenHurtAndTheHydraIsNotImmune()
	{
		standOn(HydraPhase.POISON);
		client.setSkill(Skill.HITPOINTS, 99, 80);
		assertFalse(tick().contains("toggle spec"));
		// No spec while the hydra is immune; once immunity is cleared the toggle comes once and is
		// not repeated on the next tick.
		handler.getHydra().setImmunity(false);
		assertTrue(tick().contains("toggle spec"));
		assertFalse(tick().contains("toggle spec"));
	}

	@Test
	void walksBackToTheStartTileWhenTheLootIsGone()
	{
		handler.setHydra(null);
		// Loot lying on the vent tile keeps the walk back from starting.
		client.getTileItems().add(new TileItem(1, "Hydra leather", 1, false, VENT));
		assertFalse(tick().contains("destination " + VENT));
		client.getTileItems().clear();
		assertTrue(tick().contains("destination " + VENT));
		assertEquals("Walking back to start", currentTask());
		tick();
		assertFalse(tick().contains("destination " + VENT));
	}

	@Test
	void buriesBonesWhileTheHydraIsDeadAndBuryingIsOn() throws Exception
	{
		// The bones carry an action taken from the task's own strings, so only the hydra's state
		// and the bury setting decide.
		client.getInventory().add(new Item(526, "Bones", 1, hidden(BuryBonesTask.class, "strings", 1)));
		String bury = "interact " + hidden(BuryBonesTask.class, "strings", 0) + " on Bones";
		assertFalse(tick().contains(bury));
		handler.setHydra(null);
		set("bury", false);
		assertFalse(tick().contains(bury));
		set("bury", true);
		assertTrue(tick().contains(bury));
	}

	@Test
	void eatingFindsNoFoodUnderItsHiddenAction()
	{
		client.setSkill(Skill.HITPOINTS, 99, 30);
		tick();
		assertTrue(client.getActions().stream().noneMatch(action -> action.endsWith(" on Shark")));
	}

	@Test
	void curesPoisonThenPausesTheLoop() throws Exception
	{
		client.getInventory().add(new Item(5952, "Antidote++(4)", 1, hidden(CurePoisonTask.class, "stringConstants", 1)));
		String cure = "interact " + hidden(CurePoisonTask.class, "stringConstants", 0) + " on Antidote++(4)";
		assertFalse(tick().contains(cure));
		client.setPoisoned(true);
		assertTrue(tick().contains(cure));
		// After the cure, four ticks record nothing at all, not even prayers, so the whole loop is
		// paused; with poison still set, the fifth tick cures again.
		for (int i = 0; i < 4; i++)
		{
			assertEquals(List.of(), tick());
		}
		assertTrue(tick().contains(cure));
	}

	@Test
	void restorePrayerFailsOnItsNullNameAndTheLoopGoesOn() throws Exception
	{
		standOn(HydraPhase.POISON);
		// Put first in the inventory at 10 of 77 prayer.
		client.getInventory().add(0, new Item(2434, "Prayer potion(4)", 1, hidden(RestorePrayerTask.class, "stringConstants", 1)));
		client.setSkill(Skill.PRAYER, 77, 10);
		List<String> did = tick();
		assertTrue(did.stream().noneMatch(action -> action.endsWith(" on Prayer potion(4)")));
		// The attack in the same tick shows that the loop carries on after the potion is not used.
		assertTrue(did.contains(attack()));
	}

	@Test
	void drinksARangingPotionWhenTheBoostRunsLow() throws Exception
	{
		client.getInventory().add(0, new Item(23733, "Divine ranging potion(4)", 1, "Drink"));
		String drink = "interact " + hidden(RangePotionTask.class, "stringConstants", 3) + " on Divine ranging potion(4)";
		assertFalse(tick().contains(drink));
		// A ranged boost of 105 over a real 99 triggers the drink.
		client.setSkill(Skill.RANGED, 99, 105);
		assertTrue(tick().contains(drink));
	}

	@Test
	void setupWalksToTheVentTileWhenAttacking()
	{
		assertTrue(tick().contains("walk to " + VENT));
		assertEquals("Setting up hydra", currentTask());
		assertFalse(tick().contains("walk to " + VENT));

		// Three tiles east of the vent with attacking off, no walk is sent.
		player.setWorldLocation(new WorldPoint(VENT.getX() + 3, VENT.getY(), 0));
		set("attack", false);
		assertFalse(tick().contains("walk to " + VENT));
	}

	@Test
	void stepsOffPoisonToTheNearestClearTile()
	{
		WorldPoint at = player.getWorldLocation();
		WorldPoint north = new WorldPoint(at.getX(), at.getY() + 1, 0);
		int poison = HydraPhase.POISON.getSpecialProjectile();
		int cycle = client.getGameCycle() + 60;
		List<String> did = tick(new ProjectileMoved(new Projectile(poison, cycle, cycle + 60, player), local(at)),
			new ProjectileMoved(new Projectile(poison, cycle, cycle + 60, player), local(north)));
		// With both the player's tile and the tile to its north hit, the tile one step east is the
		// nearest clear one, and the vent is not chosen.
		assertTrue(did.contains("walk to " + new WorldPoint(at.getX() + 1, at.getY(), 0)));
		assertFalse(did.contains("walk to " + VENT));
		assertEquals("Avoiding poison", currentTask());
		// One tick later the task goes back to setting up.
		tick();
		assertEquals("Setting up hydra", currentTask());
	}
}
