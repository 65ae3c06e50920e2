package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using blowpipe spec", priority = 100)
public class BlowpipeSpecTask extends Task {

	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraConfig config;
	private String lastWeaponName = stringConstants[intConstants[0]];
	
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	@Override
	public boolean run() {
		if (isNull(hydraHandler.getHydra())) 
		{
			return intConstants[0] != 0;
		}
		
		if (hydraHandler.getHydra().isImmunity()) {
			return intConstants[0] != 0;
		}

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon)) {
			return intConstants[0] != 0;
		}
		
		if (isGreaterOrEqual(Combat.getSpecEnergy(), intConstants[1]) && !isLessOrEqual(Combat.getMissingHealth(), intConstants[2])) 
		{
			if (!weapon.getName().contains(stringConstants[intConstants[4]])) 
			{
				final Item blowPipe = Inventory.getFirst(stringConstants[intConstants[5]]);
				lastWeaponName = weapon.getName();
				if (isNull(blowPipe)) 
				{
					return intConstants[0] != 0;
				}
				
				if (isGreaterOrEqual(Combat.getSpecEnergy(), intConstants[1]) && config.blowpipeSpec()) 
				{
					blowPipe.interact(stringConstants[intConstants[6]]);
					return intConstants[3] != 0;
				}
				return intConstants[0] != 0;
			}
			else {
				if (Combat.isSpecEnabled()) {
					return intConstants[0] != 0;
				}
				Combat.toggleSpec();
				return intConstants[3] != 0;
			}
		}
		else {
			// Switch back to the weapon worn before the blowpipe
			if (Inventory.contains(lastWeaponName)) {
				Inventory.getFirst(lastWeaponName).interact(stringConstants[intConstants[3]]);
			}
			return intConstants[0] != 0;
		}
	}
	
	@Inject
	public BlowpipeSpecTask(final HydraHandler hydraHandler, final SquireAlchemicalHydraConfig config) {
		this.hydraHandler = hydraHandler;
		this.config = config;
	}

	// Integer table used in place of literal numbers
	private static void initIntConstants() {
		intConstants = new int[9];
		intConstants[0] = (0x38 ^ 5 ^ (0xa8 ^ 0xc0)) & (0x6b ^ 0x19 ^ (0x85 ^ 0xa2) ^ -" ".length());
		intConstants[1] = 0x7e ^ 0x4c;
		intConstants[2] = 0x48 ^ 0x3f ^ (2 ^ 0x7f);
		intConstants[3] = " ".length();
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 0x58 ^ 0x6d ^ (0xaf ^ 0x9e);
		intConstants[7] = 0x24 ^ 2 ^ (0x51 ^ 0x72);
		intConstants[8] = 0x51 ^ 0x59;
	}
	
	// String table, decrypted when the class is loaded
	private static void initStringConstants() {
		stringConstants = new String[intConstants[7]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[3]] = decryptXorBase64("", "");
		stringConstants[intConstants[4]] = decryptXorBase64("", "");
		stringConstants[intConstants[5]] = decryptXorBase64("", "");
		stringConstants[intConstants[6]] = decryptXorBase64("", "");
	}

	
	private static String decryptDes(final String data, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

	// Base64-decodes the data, then XORs each char with the repeating key
	private static String decryptXorBase64(String data, final String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		final char[] dataChars = data.toCharArray();
		final int length = dataChars.length;
		int i = intConstants[0];
		while (isLessThan(i, length)) {
			final char c = dataChars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}
	
	
	private static boolean isNull(Object value) {
		return value == null;
	}
	
	private static boolean isGreaterOrEqual(int value, int other) {
		return value >= other;
	}
	
	private static boolean isLessOrEqual(int value, int other) {
		return value <= other;
	}
	
	private static boolean isLessThan(int value, int other) {
		return value < other;
	}
	
}
