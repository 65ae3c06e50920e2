/*
 * While the player is in the hydra instance, keeps the Ranged boost topped up. When boosted minus
 * base Ranged is no higher than a threshold, it finds the first inventory item whose lowercased
 * name contains either of two strings, then either drinks it or uses another item on it. The
 * config flag makeDivines and an inventory count choose between those paths. Strings and
 * thresholds come from tables built at class load, with integers first because both decoders read
 * them.
 */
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

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion", priority = 20)
public class RangePotionTask extends Task {

    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public RangePotionTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraInstance())
            return false;

        // Example: base 90 and boosted 95 give a difference of 5; the task stops if 5 exceeds
        // intConstants[1] and otherwise goes on to look for a potion.
        if ((Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED)) > intConstants[1])
            return false;

        // Names are lowercased before matching, so stringConstants[4] and [5] can only match if
        // they are lowercase themselves.
        var item = Inventory.getFirst(i ->
                i.getName().toLowerCase().contains(stringConstants[4])
                || i.getName().toLowerCase().contains(stringConstants[5])
        );
        if (isNull(item))
            return false;

        // This check is case-sensitive, unlike the search above. When the name contains
        // stringConstants[0], or divine-making is off in config, the item is simply drunk.
        if (item.getName().contains(stringConstants[0]) || !config.makeDivines()) {
            item.interact(stringConstants[3]);
        } else if (Inventory.getCount(true, stringConstants[1]) >= intConstants[3]) {
            Item secondItem = Inventory.getFirst(stringConstants[2]);
            secondItem.useOn(item);
        //make divine
        } else {
            item.interact(stringConstants[3]);
        }

        return true;
    }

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

    private static String decryptDes(String encryptedData, String passphrase) {
        try {
            byte[] keyBytes = passphrase.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(keyBytes);
            // Keeps intConstants[7] bytes of the password digest as the DES key; any failure along
            // the way is printed and null is returned.
            final byte[] keyBytes2 = Arrays.copyOf(digestOfPassword, intConstants[7]);

            SecretKeySpec key = new SecretKeySpec(keyBytes2, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to text, then XORs each character with the key character at the
     * running keyIndex modulo the key length, so the key repeats cyclically. With a two-character
     * key, successive characters alternate between the two key characters.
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

    /**
     * Runs from the second static block, after initInts, because xorDecode reads intConstants[0]
     * and decryptDes reads intConstants[7].
     */
    private static void initStrings() {
        stringConstants = new String[6];
        stringConstants[0] = xorDecode("", "");
        stringConstants[1] = xorDecode("", "");
        stringConstants[2] = xorDecode("", "");
        stringConstants[3] = xorDecode("", "");
        stringConstants[4] = xorDecode("", "");
        stringConstants[5] = decryptDes("", "");
    }

    private static void initInts() {
        intConstants = new int[8];
        intConstants[0] = (31 + 105 - 9 + 126 ^ 31 + 185 - 126 + 96) & (0xf3 ^ 0xbb ^ (0x36 ^ 0x39) ^ -" ".length());
        intConstants[1] = 0x66 ^ 0x60;
        intConstants[2] = " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = "  ".length();
        intConstants[5] = 0xd9 ^ 0xb8 ^ (0xe1 ^ 0x84);
        intConstants[6] = 0xc1 ^ 0x9f ^ (0x5f ^ 4);
        intConstants[7] = 51 + 121 - 142 + 103 ^ 133 + 120 - 155 + 43;
    }

    private static boolean isNull(Object varA) {
        return varA == null;
    }

    private static boolean isGreater(int varA, int varB) {
        return varA > varB;
    }

    private static boolean isZero(int varA) {
        return varA == 0;
    }

    private static boolean isAtLeast(int varA, int varB) {
        return varA >= varB;
    }

}
