/*
 * Decides, while the player is inside the hydra instance, whether to eat. Once current health has
 * fallen to the configured eat-at level or below, it takes the first inventory item that offers a
 * particular action, interacts with it and pauses. The action names come from a string table and
 * the pause from an integer table, both filled by static initialisers when the class loads. run
 * returns false whenever it does nothing and true only after interacting.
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
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating", priority = 10)
public class EatingTask extends Task {

    private final HydraHandler hydraHandler;
    private final SquireAlchemicalHydraConfig config;

    @Inject
    public EatingTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
        this.hydraHandler = hydraHandler;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraInstance())
            return false;

        // Only a strictly higher value skips, so equality eats: with eatAt 50, health 50 triggers
        // a meal while 51 does not.
        if (Combat.getCurrentHealth() > config.eatAt())
            return false;

        // Items are matched by the action in stringConstants[1] rather than by name, but the
        // interaction below uses stringConstants[0], a separate entry.
        Item item = Inventory.getFirst(i -> i.hasAction(stringConstants[1]));
        if (isNull(item))
            return false;
        item.interact(stringConstants[0]);
        sleep(intConstants[1]);

        return true;
    }

    /**
     * Must be filled before stringConstants because decryptDes reads intConstants[4] for its key
     * length; static blocks run in source order, so this one comes first.
     */
    private static int[] intConstants;

    static {
        initInts();
    }

    private static String[] stringConstants;

    static {
        initStrings();
    }

    private static boolean isNull(Object varA) {
        return varA == null;
    }

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = (149 + 71 - 105 + 42 ^ 46 + 124 - 103 + 77)
                & (148 + 160 - 197 + 65 ^ 70 + 155 - 150 + 114 ^ -" ".length());
        intConstants[1] = 0x71 ^ 0x75;
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = 0xb2 ^ 0x84 ^ (0x1c ^ 0x22);
    }

    private static boolean isGreater(int varA, int varB) {
        return varA > varB;
    }

    /**
     * Hashes the passphrase to form the key, Base64-decodes the input, decrypts it and reads the
     * result as UTF-8; any failure is printed and becomes a null return.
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
        stringConstants = new String[2];
        stringConstants[0] = decryptAes("", "");
        stringConstants[1] = decryptDes("", "");
    }

    private static String decryptDes(String encryptedData, String passphrase) {
        try {
            byte[] keyBytes = passphrase.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(keyBytes);
            // Only the first intConstants[4] bytes of the digest are kept as the DES key;
            // Arrays.copyOf truncates, or zero-pads if the digest were shorter.
            final byte[] keyBytes2 = Arrays.copyOf(digestOfPassword, intConstants[4]);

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
}
