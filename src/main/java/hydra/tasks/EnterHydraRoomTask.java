package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering hydra room", priority = 5, blocking = true)
public class EnterHydraRoomTask extends Task {

    private final HydraHandler hydraHandler;
    private static String[] objectNames;

    public static final int ENTER_CODE;

    private static int[] intConstants;

    static {
        initIntConstants();
        initObjectNames();
        ENTER_CODE = intConstants[1];
    }

    @Inject
    public EnterHydraRoomTask(HydraHandler hydraHandler) {
        this.hydraHandler = hydraHandler;
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraInstance()) {
            return intConstants[0] != 0;
        }
        if (RegionPoint.fromWorld(Players.getLocal().getWorldLocation()).getX() > intConstants[1]) {
            return intConstants[0] != 0;
        }
        final TileObject tileObj = TileObjects.getNearest(objectNames[intConstants[0]]);
        if (isNull(tileObj)) {
            return intConstants[0] != 0;
        }
        tileObj.interact(objectNames[intConstants[2]]);
        return intConstants[2] != 0;
    }

    private static void initObjectNames() {
        objectNames = new String[intConstants[3]];
        objectNames[intConstants[0]] = decryptDes("", "");
        objectNames[intConstants[2]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = (0x54 ^ 0x68) & ~(8 ^ 0x34);
        intConstants[1] = 0xb8 ^ 0x99 ^ "  ".length();
        intConstants[2] = 0 ^ 1;
        intConstants[3] = 0 ^ 2;
        intConstants[4] = 32 + 8 - -27 + 68 ^ 96 + 28 - 101 + 120;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // DES-decrypts Base64 input using the first bytes of a digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
