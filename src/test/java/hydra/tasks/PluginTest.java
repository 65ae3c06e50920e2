/*
 * Tests the whole hydra plug-in as the host runs it. Start-up finds the hydra and adds two
 * overlays, and stopping removes them and ignores later spawns. Each offensive prayer choice
 * reaches the prayer action. A house teleport follows a request in a game message or low
 * hitpoints, but an item on the tile is picked up first.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.SquireAlchemicalHydraConfig.OffensivePrayer;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.lang.reflect.Method;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class PluginTest extends FightTest
{
	@Test
	void startFindsTheHydraAndAddsOverlaysAndStopUndoesIt() throws Exception
	{
		assertSame(npc, handler.getHydra().getNpc());
		assertEquals(2, host.getOverlayManager().getOverlays().size());
		standOn(HydraPhase.POISON);
		// Standing on the POISON vent, the first tick issues the attack interaction on the hydra.
		assertTrue(tick().contains("interact " + hidden(AttackHydraTask.class, "stringConstants", 0) + " on Alchemical Hydra"));

		host.stop();
		assertTrue(host.getOverlayManager().getOverlays().isEmpty());
		// After stop, a new hydra spawn causes no action and does not replace the tracked NPC.
		assertTrue(tick(new NpcSpawned(new NPC(8615, "Alchemical Hydra", npc.getWorldLocation()))).isEmpty());
		assertSame(npc, handler.getHydra().getNpc());
	}

	@Test
	void theOffensivePrayerSettingReachesThePrayerTask()
	{
		for (OffensivePrayer prayer : OffensivePrayer.values())
		{
			set("offensivePrayer", prayer);
			// Each setting change shows in the very next tick's prayer action.
			assertTrue(tick().contains("prayer " + prayer.getPrayer()), prayer.name());
		}
	}

	@Test
	void teleportsOutOnRequestOrWhenHurtWithoutFood() throws Exception
	{
		Method decode = SquireAlchemicalHydraPlugin.class.getDeclaredMethod("decodeString", String.class, String.class);
		decode.setAccessible(true);
		String request = "Leave now" + decode.invoke(null, "", "");
		String teleport = "cast TELEPORT_TO_HOUSE";

		// The same request as public chat does nothing and leaves the plug-in inactive; as a game
		// message it triggers the teleport through the Teleport out task.
		assertFalse(tick(new ChatMessage(ChatMessageType.PUBLICCHAT, request)).contains(teleport));
		assertFalse(plugin.getActive());
		assertTrue(tick(new ChatMessage(ChatMessageType.GAMEMESSAGE, request)).contains(teleport));
		assertEquals("Teleport out", currentTask());

		client.getTileItems().add(new TileItem(1, "Hydra leather", 1, false, player.getWorldLocation()));
		List<String> pickUp = tick();
		// With an item on the tile, that tick picks it up and holds back the teleport.
		assertTrue(pickUp.contains("interact " + hidden(TeleportOut.class, "strings", 0) + " on Hydra leather"));
		assertFalse(pickUp.contains(teleport));

		client.getTileItems().clear();
		plugin.setActive(false);
		client.setSkill(Skill.HITPOINTS, 99, 40);
		// With the items cleared and the active flag off, the lowered hitpoints alone bring the
		// teleport.
		assertTrue(tick().contains(teleport));
	}
}
