/*
 * Tests AlchemicalHydra on its own against a stub client installed as the Static client. It checks
 * the phase order and immunity, the attack-style switch in the enraged phase, the readiness window
 * after a stun, the tile to walk to for each phase, and the counting of lightning graphics
 * objects.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AlchemicalHydraTest
{
	private final Client client = new Client();
	private final NPC npc = new NPC(8615, "Alchemical Hydra", HydraPhase.POISON.getLocation().toWorld());
	private AlchemicalHydra hydra;

	@BeforeEach
	void setUp()
	{
		// The stub is installed before the hydra is created; the hydra reads its tick count and
		// graphics list.
		Static.setClient(client);
		hydra = new AlchemicalHydra(npc);
	}

	@Test
	void phasesRunInOrderAndTheEnragedOneSwitchesEveryAttack()
	{
		// Starting from two attacks shows that changePhase resets the count to 0, and that
		// reaching ENRAGED clears immunity.
		hydra.setAttacks(2);
		for (HydraPhase next : new HydraPhase[]{HydraPhase.LIGHTNING, HydraPhase.FLAME, HydraPhase.ENRAGED})
		{
			assertEquals(next, hydra.getNextPhase());
			hydra.changePhase(next);
			assertEquals(next != HydraPhase.ENRAGED, hydra.isImmunity());
		}
		// ENRAGED is the last phase, so there is no next one.
		assertNull(hydra.getNextPhase());
		assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());
		assertEquals(0, hydra.getAttacks());

		// onAttackTick alone does not change the style; the switch appears after onGameTick. With
		// one attack per switch in ENRAGED, RANGED turns to MAGIC, and the prayer follows.
		hydra.onAttackTick();
		assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());
		hydra.onGameTick();
		assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
		assertEquals(Prayer.PROTECT_FROM_MAGIC, hydra.prayer());
	}

	@Test
	void readyUntilSevenTicksAfterTheStun()
	{
		// Stun at tick 100: the hydra is ready at 107, seven ticks later, and no longer at 108.
		hydra.setStunTick(100);
		client.setTickCount(107);
		assertTrue(hydra.isReady());
		client.setTickCount(108);
		assertFalse(hydra.isReady());
	}

	@Test
	void targetIsTheVentTileWhileImmuneThenTheNextOneUntilTheHydraGetsThere()
	{
		// While immune, the target is the current phase's vent, here POISON's.
		assertEquals(HydraPhase.POISON.getLocation().toWorld(), hydra.getTargetWorldPoint(true));

		// Without immunity the target is the next vent, LIGHTNING's. It becomes null with the
		// hydra four tiles west of that vent, on it, or back on POISON's.
		hydra.setImmunity(false);
		WorldPoint next = HydraPhase.LIGHTNING.getLocation().toWorld();
		assertEquals(next, hydra.getTargetWorldPoint(true));
		npc.setWorldLocation(new WorldPoint(next.getX() - 4, next.getY(), 0));
		assertNull(hydra.getTargetWorldPoint(true));
		npc.setWorldLocation(next);
		assertNull(hydra.getTargetWorldPoint(true));
		npc.setWorldLocation(HydraPhase.POISON.getLocation().toWorld());
		assertNull(hydra.getTargetWorldPoint(true));

		// In FLAME without immunity there is no target.
		hydra.changePhase(HydraPhase.FLAME);
		hydra.setImmunity(false);
		assertNull(hydra.getTargetWorldPoint(true));
	}

	@Test
	void countsLightningOnlyInTheLightningPhase()
	{
		// Two objects with id 1666 and one with 1667. Nothing counts before LIGHTNING; after it,
		// only the two with 1666 count.
		client.getGraphicsObjectList().add(new GraphicsObject(1666));
		client.getGraphicsObjectList().add(new GraphicsObject(1666));
		client.getGraphicsObjectList().add(new GraphicsObject(1667));
		assertEquals(0, hydra.countGraphicsObjects());
		hydra.changePhase(HydraPhase.LIGHTNING);
		assertEquals(2, hydra.countGraphicsObjects());
	}
}
