/*
 * Decides each run whether to leave the hydra fight, and leaves if so. It acts only in the hydra
 * instance with a live hydra NPC, and only when one of three holds: health is low with no item
 * showing the eat action, the player is poisoned with no matching cure item, or the plugin's
 * active flag is set. Ground items are picked up one per run while the inventory has space, and
 * only then does it teleport. Every action and name text comes from a table that the three static
 * helpers fill once when the class loads.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleport out", priority = 250, blocking = true)
public class TeleportOut extends Task {
	/**
	 * Filled once in the static block; any helper that fails leaves a null entry, which run then
	 * passes on as an action name.
	 */
	private static String[] strings;

	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraPlugin plugin;
	private final SquireAlchemicalHydraConfig config;

	static {
		strings = new String[13];
		strings[0] = decryptDes("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decryptDigestKey("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decodeXor("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decodeXor("", "");
		strings[7] = decryptDigestKey("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptDes("", "");
		strings[10] = decodeXor("", "");
		strings[11] = decodeXor("", "");
		strings[12] = decryptDes("", "");
	}

	@Inject
	public TeleportOut(HydraHandler hydraHandler, SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config) {
		this.hydraHandler = hydraHandler;
		this.plugin = plugin;
		this.config = config;
	}

	// Decrypts Base64 text with a key hashed from the given key string
	private static String decryptDigestKey(String encoded, String key) {
		try {
			// The whole digest becomes the key; any failure, such as a bad algorithm, bad padding
			// or bad Base64, prints a trace and returns null.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 text with DES, keyed by the first 8 bytes of the hashed key string
	private static String decryptDes(String encoded, String key) {
		try {
			// Arrays.copyOf cuts a 32-byte digest to bytes 0–7 for the 8-byte DES key, and would
			// zero-pad a shorter one.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			// The modulo cycles the key: with a 3-char key, char 4 is XORed with key char 1.
			// Applying the same XOR twice restores the text.
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	@Override
	public boolean run() {
		// Any failed check returns false so other tasks can run.
		if (!hydraHandler.isInHydraInstance()) return false;
		if (hydraHandler.getHydra() == null) return false;
		NPC hydra = hydraHandler.getHydra().getNpc();
		if (hydra == null || hydra.isDead()) return false;

		// Teleport when out of food or out of anti-poison while poisoned, or when the plugin asks for it
		boolean eat = !Inventory.contains(item -> item.hasAction(strings[12])) && Combat.getMissingHealth() > config.eatAt();
		boolean anticure = !Inventory.contains(item -> item.hasAction(strings[10]) && item.getName().toLowerCase().contains(strings[11])) && Combat.isPoisoned();
		// With no reason to leave, the task stays idle.
		if (!eat && !anticure && !plugin.getActive()) return false;

		List<TileItem> infernal = TileItems.getAll();
		// Returning true after one pickup means the teleport waits until no items remain or the
		// inventory is full.
		if (!infernal.isEmpty() && !Inventory.isFull()) {
			infernal.iterator().next().interact(strings[0]);
			return true;
		}

		// Picks the first inventory item offering any of three actions; if it shows strings[2],
		// strings[3] is used, otherwise whichever of three listed actions applies.
		Item glory = Inventory.getFirst(item -> item.hasAction(strings[7], strings[8], strings[9]));
		if (glory == null) {
			// Home teleport is the fallback when no such item exists.
			Log.info(strings[1]);
			Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
		}
		else if (glory.hasAction(strings[2]))
			glory.interact(strings[3]);
		else
			glory.interact(strings[4], strings[5], strings[6]);

		// Returns true after any attempt; whether the teleport succeeded is not checked.
		return true;
	}
}
