/*
 * Drives HydraHandler through the example host with game events, then checks what it records. That
 * covers kills and the respawn countdown, phase changes from NPC changes and transition
 * animations, loss of immunity, the attack-style rhythm counted from projectiles, the next
 * special, and poisoned tiles with their expiry. Values the handler keeps in its own tables are
 * read by reflection, so the tests fix none of them.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import org.junit.jupiter.api.Test;

class HydraHandlerTest extends FightTest
{
	private ProjectileMoved projectile(int id, int startCycle)
	{
		// The projectile spans 60 cycles from startCycle and is reported on the player's tile.
		return new ProjectileMoved(new Projectile(id, startCycle, startCycle + 60, player), local(player.getWorldLocation()));
	}

	// Fired during the coming tick, so not yet under way when it is seen.
	private ProjectileMoved shot(int id)
	{
		return projectile(id, client.getGameCycle() + 60);
	}

	private void animate(int animation)
	{
		// The animation is set on the NPC before the event fires, because the handler reads it
		// from the NPC.
		npc.setAnimation(animation);
		tick(new AnimationChanged(npc));
	}

	@Test
	void aKillCountsAndStartsTheRespawnCountdown() throws Exception
	{
		// constants[0] indexes the hydra's name in the handler's string table. constants[2] is the
		// respawn delay in ticks, as the final assertion shows.
		int[] constants = (int[]) field(HydraHandler.class, "constants");
		// A new NPC with the name the handler looks for replaces the tracked hydra.
		NPC hydra = new NPC(8615, hidden(HydraHandler.class, "strings", constants[0]), npc.getWorldLocation());
		tick(new NpcSpawned(hydra));
		assertSame(hydra, handler.getHydra().getNpc());

		// The old NPC's despawn is no longer the tracked hydra's, so no kill counts.
		tick(new NpcDespawned(npc));
		assertEquals(0, handler.getKills());

		// The tracked hydra's despawn counts the kill and records its tick. Two ticks later the
		// countdown is two below the full delay.
		tick(new NpcDespawned(hydra));
		int deathTick = client.getTickCount();
		tick();
		tick();
		assertNull(handler.getHydra());
		assertEquals(1, handler.getKills());
		assertEquals(deathTick, handler.getDeathTick());
		assertEquals(constants[2] - 2, handler.ticksUntilRespawn());
	}

	@Test
	void npcChangesAndTransitionAnimationsMoveThroughThePhases()
	{
		AlchemicalHydra hydra = handler.getHydra();
		// POISON's transition animation moves the hydra to LIGHTNING and starts the lightning
		// dodge.
		animate(HydraPhase.POISON.getTransitionAnimation());
		assertEquals(HydraPhase.LIGHTNING, hydra.getPhase());
		assertEquals(HydraState.MOVING, hydra.getState());

		// FLAME's animation out of turn changes nothing. The NPC changing to id 8620 is what moves
		// the hydra to FLAME.
		animate(HydraPhase.FLAME.getTransitionAnimation());
		assertEquals(HydraPhase.LIGHTNING, hydra.getPhase());
		npc.setId(8620);
		tick(new NpcChanged(npc));
		assertEquals(HydraPhase.FLAME, hydra.getPhase());

		// In FLAME its main transition animation does nothing, while the alternate one moves the
		// hydra to ENRAGED and ends immunity.
		animate(HydraPhase.FLAME.getTransitionAnimation());
		assertEquals(HydraPhase.FLAME, hydra.getPhase());
		animate(HydraPhase.FLAME.getAlternateTransitionAnimation());
		assertEquals(HydraPhase.ENRAGED, hydra.getPhase());
		assertFalse(hydra.isImmunity());

		// ENRAGED's transition clears the tracked hydra.
		animate(HydraPhase.ENRAGED.getTransitionAnimation());
		assertNull(handler.getHydra());
	}

	@Test
	void theHiddenChatMessageAndOverheadTextDropTheImmunity() throws Exception
	{
		AlchemicalHydra hydra = handler.getHydra();
		// An unrelated public chat line and an unchanged overhead text leave immunity on; the chat
		// text at index 2 of the handler's table clears it.
		tick(new ChatMessage(ChatMessageType.PUBLICCHAT, "Roar"), new OverheadTextChanged(npc));
		assertTrue(hydra.isImmunity());
		tick(new ChatMessage(ChatMessageType.PUBLICCHAT, hidden(HydraHandler.class, "strings", 2)));
		assertFalse(hydra.isImmunity());

		hydra.setImmunity(true);
		// Any overhead text set on the hydra also clears immunity.
		npc.setOverheadText("Roar");
		tick(new OverheadTextChanged(npc));
		assertFalse(hydra.isImmunity());
	}

	@Test
	void hydraProjectilesDriveTheStyleRhythm()
	{
		AlchemicalHydra hydra = handler.getHydra();
		int magic = AttackStyle.MAGIC.getProjectileId();
		// Each shot fired in the coming tick counts as one attack. After two the style is still
		// MAGIC, the third switches it to RANGED, and a fourth magic shot sets it back to MAGIC.
		tick(shot(magic));
		tick(shot(magic));
		assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
		tick(shot(magic));
		assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());
		tick(shot(magic));
		assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
		assertEquals(4, hydra.getAttacks());

		int ranged = AttackStyle.RANGED.getProjectileId();
		// A ranged projectile already under way and a shot with an unrelated id add nothing. Two
		// ranged shots in one tick count once.
		tick(projectile(ranged, client.getGameCycle()), shot(1));
		assertEquals(4, hydra.getAttacks());
		tick(shot(ranged), shot(ranged));
		assertEquals(5, hydra.getAttacks());
		assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());
	}

	@Test
	void specialsAdvanceTheNextSpecialAndPoisonTilesExpire() throws Exception
	{
		AlchemicalHydra hydra = handler.getHydra();
		int poison = HydraPhase.POISON.getSpecialProjectile();
		// The poison special lands on the player's tile, which becomes poisoned. The next special
		// then moves from 3 to 12 with three attacks made, and to 21 on the special animation.
		Set<Object> tiles = Set.of(local(player.getWorldLocation()));
		tick(shot(poison));
		assertEquals(3, hydra.getNextSpecial());
		assertEquals(tiles, handler.getPoisonTiles());

		hydra.setAttacks(3);
		tick(shot(poison));
		assertEquals(12, hydra.getNextSpecial());
		animate(HydraPhase.POISON.getSpecialAnimation());
		assertEquals(21, hydra.getNextSpecial());

		// constants[6] is the poison expiry. After the ticks above and expiry-2 more, the tiles
		// are still listed; one more tick clears them.
		int expiry = ((int[]) field(HydraHandler.class, "constants"))[6];
		for (int i = 2; i < expiry; i++)
		{
			tick();
		}
		assertFalse(handler.getPoisonTiles().isEmpty());
		tick();
		assertTrue(handler.getPoisonTiles().isEmpty());
	}
}
