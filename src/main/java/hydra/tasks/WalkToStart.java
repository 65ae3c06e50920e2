package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking back to start")
public class WalkToStart extends Task {
	private static String[] strings;

	private final AlchemyItemPicker itemPicker;
	private final HydraHandler hydraHandler;

	static {
		strings = new String[1];
		strings[0] = decodeXor("", "");
	}

	@Inject
	public WalkToStart(HydraHandler hydraHandler, AlchemyItemPicker itemPicker) {
		this.hydraHandler = hydraHandler;
		this.itemPicker = itemPicker;
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	@Override
	public boolean run() {
		// Outside the hydra instance there is nothing to do
		if (!hydraHandler.isInHydraInstance()) return false;

		// If there is a hydra, stop moving
		if (hydraHandler.getHydra() != null) return false;

		// If the looked-up NPC is nearby, stop moving
		if (NPCs.getNearest(strings[0]) != null) return false;

		// If the hydra is respawning and there are items on the ground, stay around
		if (hydraHandler.ticksUntilRespawn() > 10 && TileItems.getAll().size() > 0) return false;

		// If we're at the poison tile, don't move anymore
		WorldPoint point = HydraPhase.POISON.getLocation().toWorld();
		if (point.equals(Players.getLocal().getWorldLocation()))
			return false;

		Movement.setDestination(point);

		return true;
	}
}
