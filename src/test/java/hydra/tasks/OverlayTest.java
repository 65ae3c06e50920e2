/*
 * Renders the plug-in's overlays through the example host and checks their output. The scene
 * overlay tints poisoned tiles. The panel, the second overlay registered, shows fight details, or
 * the death tick and countdown when there is no hydra.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import gg.normetro.hydra.overlay.HydraOverlayPanel;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.LineComponent;
import org.junit.jupiter.api.Test;

class OverlayTest extends FightTest
{
	private List<String> panel()
	{
		host.render();
		// The panel is the second overlay, in the order the plug-in adds them.
		OverlayPanel panel = (OverlayPanel) host.getOverlayManager().getOverlays().get(1);
		// Drops the first rendered component and keeps each remaining line's right-hand text.
		return panel.getLastRendered().stream().skip(1).map(line -> ((LineComponent) line).getRight()).collect(Collectors.toList());
	}

	@Test
	void sceneOverlayMarksPoisonTiles()
	{
		LocalPoint tile = local(player.getWorldLocation());
		int cycle = client.getGameCycle() + 60;
		// A poison projectile landing on the player's tile marks it, with 600 cycles of flight.
		tick(new ProjectileMoved(new Projectile(HydraPhase.POISON.getSpecialProjectile(), cycle, cycle + 600, player), tile));
		BufferedImage frame = host.render();
		Rectangle canvas = Perspective.getCanvasTilePoly(client, tile).getBounds();
		// Eight pixels into the tile's bounds the green channel exceeds red by more than 20. Forty
		// pixels across, the frame keeps Color.DARK_GRAY.
		Color poisoned = new Color(frame.getRGB(canvas.x + 8, canvas.y + 8));
		assertTrue(poisoned.getGreen() > poisoned.getRed() + 20, poisoned.toString());
		assertEquals(Color.DARK_GRAY.getRGB(), frame.getRGB(canvas.x + 40, canvas.y + 8));
	}

	@Test
	void panelShowsTheFightOrTheRespawn() throws Exception
	{
		String[] labels = (String[]) field(HydraOverlayPanel.class, "decodedStrings");
		int[] index = (int[]) field(HydraOverlayPanel.class, "constants");
		// Starting at tick 100, the one tick below makes the panel show 101.
		client.setTickCount(100);
		standOn(HydraPhase.POISON);
		tick();
		assertEquals(Arrays.asList("Attacking hydra", "0", "101", "POISON", "MAGIC", "0", "true",
			labels[index[14]], labels[index[18]], labels[index[21]]), panel());

		// With no hydra, the fight lines give way to the death tick, 95, and the countdown.
		handler.setHydra(null);
		handler.setDeathTick(95);
		assertEquals(List.of("Attacking hydra", "0", "101", "95", String.valueOf(handler.ticksUntilRespawn())), panel());
	}
}
