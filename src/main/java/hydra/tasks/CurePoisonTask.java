package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing poison", priority = 20)
public class CurePoisonTask extends Task {
    private final HydraHandler hydraHandler;

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public CurePoisonTask(HydraHandler hydraHandler) {
        this.hydraHandler = hydraHandler;
    }

    @Override
    public boolean run() {
        if (!hydraHandler.isInHydraInstance()) {
            return intConstants[0] != 0;
        }
        if (!Combat.isPoisoned()) {
            return intConstants[0] != 0;
        }

        Item item = Inventory.getFirst(
                i -> i.hasAction(stringConstants[intConstants[2]])
                        && i.getName().toLowerCase().contains(stringConstants[intConstants[3]])
        );

        if (isNull(item)) {
            return intConstants[0] != 0;
        }

        item.interact(stringConstants[intConstants[0]]);
        sleep(intConstants[1]);
        return intConstants[2] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = (0x76 ^ 0x49) & ~(0x9e ^ 0xa1);
        intConstants[1] = 0x1b ^ 0x1f;
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decodeXor("", "");
        stringConstants[intConstants[2]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decodeXor("", "");
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Base64-decodes the input and XORs each char with the key, cycling through the key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
