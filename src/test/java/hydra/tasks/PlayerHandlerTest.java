/*
 * Checks PlayerHandler's tracking of the player's own attacks on the hydra, which the player is
 * set to interact with. It covers menu clicks with the handler's attack option on that target, the
 * hits and projectiles that set the attack speed, and when the next attack is ready.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.unethicalite.api.events.MenuActionProcessed;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerHandlerTest extends FightTest
{
	private PlayerHandler attacks;

	@BeforeEach
	void target()
	{
		attacks = plugin.getPlayerHandler();
		player.setInteracting(npc);
	}

	private HitsplatApplied hit(Actor actor)
	{
		return new HitsplatApplied(actor, new Hitsplat(16));
	}

	@Test
	void aClickWithTheHiddenOptionOnTheTargetIsRecorded() throws Exception
	{
		String option = hidden(PlayerHandler.class, "lookupStrings", 0);
		// A click on another target or with no option is ignored, so the recorded tick stays 0.
		tick(new MenuActionProcessed(option, "Goblin"), new MenuActionProcessed(null, npc.getName()));
		assertEquals(0, attacks.getLastAttackClickTick());
		tick(new MenuActionProcessed(option, npc.getName()));
		assertEquals(client.getTickCount(), attacks.getLastAttackClickTick());
	}

	@Test
	void ownHitsAndProjectilesGiveTheAttackSpeedAndReadiness()
	{
		NPC other = new NPC(1, "Goblin", npc.getWorldLocation());
		// After a single hit the speed is 4. A second hit on the target three ticks later sets it
		// to 3, and the hit on another NPC in between is ignored.
		tick(hit(npc));
		assertEquals(4, attacks.getAttackSpeed());
		tick();
		tick(hit(other));
		tick(hit(npc));
		assertEquals(3, attacks.getAttackSpeed());
		assertEquals(client.getTickCount(), attacks.getLastAttackTick());

		// With speed 3 the attack is not ready one tick after the hit, is ready after two, yet
		// isAttackReady(true) is still false.
		tick();
		assertFalse(attacks.isAttackReady(false));
		tick();
		assertTrue(attacks.isAttackReady(false));
		assertFalse(attacks.isAttackReady(true));

		// A projectile tied to another NPC leaves the speed at 3. One tied to the target sets it
		// to 4, and the next hit keeps it at 4.
		tick(new ProjectileSpawned(new Projectile(1, 0, 0, other)));
		assertEquals(3, attacks.getAttackSpeed());
		tick(new ProjectileSpawned(new Projectile(1, 0, 0, npc)));
		assertEquals(4, attacks.getAttackSpeed());
		tick(hit(npc));
		assertEquals(4, attacks.getAttackSpeed());
	}
}
