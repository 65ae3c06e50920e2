/*
 * While the player is in the hydra instance, restores prayer once current prayer points drop to
 * the configured level or below. It interacts with the first inventory item that has a given
 * action and whose lowercased name contains one of two strings. All action and name strings sit in
 * a table filled at class load by xorDecode and decryptAes, after the integer table that xorDecode
 * reads. run returns true only when it has interacted.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Restoring prayer", priority = 20)
public class RestorePrayerTask extends Task {

    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public RestorePrayerTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraInstance())
            return false;

        // The boosted Prayer level is compared, so with restorePrayAt 30 a value of 30 restores
        // and 31 does not.
        if (Skills.getBoostedLevel(Skill.PRAYER) > config.restorePrayAt())
            return false;

        // Both the action and a name fragment must match. Names are lowercased first, so
        // stringConstants[2] and [3] match only in lowercase form. The interaction below uses
        // stringConstants[0], not the searched action.
        Item item = Inventory.getFirst(i ->
                i.hasAction(stringConstants[1])
                        && (i.getName().toLowerCase().contains(stringConstants[2]) || i.getName().toLowerCase().contains(stringConstants[3]))
        );
        if (isNull(item))
            return false;
        item.interact(stringConstants[0]);

        return true;
    }

    /**
     * Filled by the first static block; xorDecode starts its index at intConstants[0], so this
     * block must precede the string block in source order.
     */
    private static int[] intConstants;

    static {
        initInts();
    }

    private static String[] stringConstants;

    static {
        initStrings();
    }

    private static boolean isLess(int varA, int varB) {
        return varA < varB;
    }

    /**
     * Turns Base64 into text, then XORs each character with the key character at the running index
     * modulo the key length. A two-character key therefore alternates across successive
     * characters.
     */
    private static String xorDecode(String encryptedBase64, String key) {
        encryptedBase64 = new String(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedString = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encryptedBase64.toCharArray();
        int length = chars.length;

        for (int index = intConstants[0]; isLess(index, length); index++) {
            char c = chars[index];
            decryptedString.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
        }
        return String.valueOf(decryptedString);
    }

    private static boolean isNull(Object varA) {
        return varA == null;
    }

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = (0xc2 ^ 0x9f) & ~(0x2b ^ 0x76);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 72 + 66 - 88 + 110 ^ 9 + 83 - 47 + 119;
    }

    private static boolean isGreater(int varA, int varB) {
        return varA > varB;
    }

    /**
     * Uses the passphrase digest directly as the key and returns the decrypted UTF-8 text. Any
     * exception is printed and gives null, which callers store unchecked.
     */
    private static String decryptAes(String encryptedData, String passphrase) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        stringConstants = new String[4];
        stringConstants[0] = decryptAes("", "");
        stringConstants[1] = xorDecode("", "");
        stringConstants[2] = decryptAes("", "");
        stringConstants[3] = xorDecode("", "");
    }
}
