package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.unethicalite.api.entities.Players;

public class HydraOverlay extends Overlay {

    private final Client client;
    private final SquireAlchemicalHydraPlugin plugin;
    private final SquireAlchemicalHydraConfig config;

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Inject
    public HydraOverlay(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config,
                        Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;

        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (client.getGameState() == GameState.LOGGED_IN) {
            HydraHandler hydraHandler = plugin.getHydraHandler();
            PlayerHandler playerHandler = plugin.getPlayerHandler();

            if (isNotNull(playerHandler) && isNotNull(hydraHandler)) {
                for (LocalPoint localPoint : hydraHandler.getPoisonProjectiles().keySet()) {
                    Projectile projectile = hydraHandler.getPoisonProjectiles().get(localPoint);
                    if (isNull(projectile)) {
                        continue;
                    }

                    OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(client, localPoint), Color.GREEN);
                }

                String playerTextDetail = stringConstants[intConstants[0]];
                String playerText = String.format(playerTextDetail, playerHandler.getLastAttackTick(), playerHandler.getAttackSpeed());
                OverlayUtil.renderActorOverlay(graphics, Players.getLocal(), playerText, Color.GREEN);

                AlchemicalHydra hydra = hydraHandler.getHydra();
                if (isNotNull(hydra) && isNotNull(hydra.getNpc())) {
                    Actor target = hydra.getNpc().getInteracting();

                    String hydraTextDetail = stringConstants[intConstants[2]];

                    String hydraText = String.format(hydraTextDetail,
                            hydraHandler.getLastAttackTick(),
                            hydra.getPhase(),
                            hydraHandler.getHydra().isImmunity(),
                            isNull(target) ? stringConstants[intConstants[1]] : target.getName());
                    OverlayUtil.renderActorOverlay(graphics, hydra.getNpc(), hydraText, Color.GREEN);
                }
            }
        }
        return null;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (0xd9 ^ 0xbb) & ~(0x54 ^ 0x36);
        intConstants[1] = 0 ^ 1 ^ 3;
        intConstants[2] = 0 ^ 1;
        intConstants[3] = 0x71 ^ 0x50 ^ (0x4a ^ 0x6f);
        intConstants[4] = 0 ^ 3;
        intConstants[5] = 0x21 ^ 0x75 ^ (0x5a ^ 6);
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decrypt("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decodeXor("", "");
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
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

    // Decrypts Base64 input with a key derived from a digest of the given key string.
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // DES-decrypts Base64 input using the first bytes of a digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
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
