/*
 * Picks which item to handle when looting for alchemy by comparing stack values, each a stack's
 * quantity times its unit price from a static name-to-price table. The inventory query returns the
 * cheapest priced stack. The ground queries return the most valuable priced stack, breaking ties
 * by closeness to the local player. Item names are decoded once, into static fields at class
 * initialization.
 */
package hydra.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class AlchemyItemPicker
{
	/**
	 * If decryption fails this is null, and the equals check in cheapestInventoryItem then
	 * excludes nothing.
	 */
	private static final String excludedItemName = decryptDes("", "");
	public static final List<String> reservedNames =
		Arrays.asList(decodeXor("", ""),
			decodeXor("", ""),
			decodeXor("", ""),
			decryptDes("", ""),
			decodeXor("", ""));
	private static final HashMap<String, Integer> prices = new EncodedStringTable();

	private final SquireAlchemicalHydraConfig config;

	@Inject
	public AlchemyItemPicker(SquireAlchemicalHydraConfig config, HydraHandler handler)
	{
		this.config = config;
	}

	/**
	 * Compares whole-stack values, e.g. 3 at 100 (300) against 1 at 250 (250) gives false. Both
	 * names need table entries, since a missing price unboxes null and throws.
	 */
	public boolean isCheaperThan(Item item, TileItem tileItem)
	{
		return prices.get(item.getName()) * item.getQuantity() < prices.get(tileItem.getName()) * tileItem.getQuantity();
	}

	public int getValue(TileItem item)
	{
		return prices.getOrDefault(item.getName(), 0);
	}

	/**
	 * Only named, priced stacks are candidates and the lowest quantity times price wins; the
	 * result is empty when none qualify.
	 */
	public Optional<Item> cheapestInventoryItem()
	{
		return Inventory.getAll(item -> item.getName() != null && prices.containsKey(item.getName()))
			.stream()
			.filter(item -> !item.getName().equals(excludedItemName))
			.min(Comparator.comparingInt(item -> prices.get(item.getName()) * item.getQuantity()));
	}

	public Optional<TileItem> mostValuableGroundItem()
	{
		return TileItems.getAll(item -> item.getName() != null && prices.containsKey(item.getName()))
			.stream()
			.max(Comparator.comparingInt((TileItem tile) -> tile.getQuantity() * prices.getOrDefault(tile.getName(), -1))
				.thenComparingDouble(tile ->
					-tile.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
	}

	public Optional<TileItem> mostValuableOwnedGroundItem()
	{
		return TileItems.getAll(item -> item.getName() != null && prices.containsKey(item.getName()))
			.stream()
			.filter(tileItem ->
				tileItem.isStackable() && Inventory.contains(tileItem.getId())
			)
			.max(Comparator.comparingInt((TileItem tile) -> tile.getQuantity() * prices.getOrDefault(tile.getName(), -1))
				.thenComparingDouble(tile ->
					-tile.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
	}

	// Base64-decodes the input and XORs each character with the repeating key
	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			// The key repeats by index modulo its length, so with a three-character key the fifth
			// character uses key position 4 % 3 = 1.
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	// Decrypts Base64 DES ciphertext with a key derived from the digest of the given key string
	private static String decryptDes(String s, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			// DES takes an 8-byte key, so the digest is cut to its first eight bytes.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			// A failure in any step, such as bad Base64 or bad padding, is printed here and the
			// method returns null.
			ex.printStackTrace();
		}
		return null;
	}
}
