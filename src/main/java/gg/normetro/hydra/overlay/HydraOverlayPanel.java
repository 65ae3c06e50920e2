/*
 * Builds a top-left RuneLite overlay panel that shows the state of the hydra fight and is rebuilt
 * on every render call. The static blocks fill an index table and then decode twenty row labels
 * into decodedStrings, so the labels are ready before the constructor runs. render always adds a
 * title, the current task and the kill count. Outside the hydra instance it stops there. Inside,
 * it adds the tick count and then either respawn timing, when no hydra NPC exists, or the phase,
 * attack, immunity, target, movement and readiness rows.
 */
package gg.normetro.hydra.overlay;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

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
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.client.Static;

import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.AlchemicalHydra;

public class HydraOverlayPanel extends OverlayPanel
{
    private final SquireAlchemicalHydraPlugin plugin;
    private final HydraHandler hydraHandler;
    private final PlayerHandler playerHandler;
    private final SquireAlchemicalHydraConfig config;
    /**
     * Holds the twenty row labels, filled once by initDecodedStrings. render reads slots 0 to 19
     * through constants[2] to constants[21], and a slot is null if its decryption failed.
     */
    private static String[] decodedStrings;

    /**
     * Hashes the key with the named digest and uses the full hash as the secret key. It then
     * Base64-decodes the input and runs the cipher in mode constants[4], which is 2, the value of
     * Cipher.DECRYPT_MODE. Any exception is printed and null is returned, so that label slot stays
     * null.
     */
    private static String decryptDigestKey(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each char with the key chars in turn, starting at
     * constants[2], which is 0. For example, the fifth char uses keyChars[4 % keyChars.length].
     * Unlike the two cipher helpers, it catches nothing, so a decoding error escapes from class
     * initialization.
     */
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder resultBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (char c : input.toCharArray()) {
            resultBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return resultBuilder.toString();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // The digest is cut to constants[10], which is 8 bytes, because a DES key is eight
            // bytes long.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Index table used in place of literal ints. Each index i from 2 to 22 holds i - 2, and index
     * 1 holds 213, the panel width.
     */
    private static int[] constants;

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    static {
        constants = new int[23];
        constants[0] = 193;
        constants[1] = 213;
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
        constants[15] = 13;
        constants[16] = 14;
        constants[17] = 15;
        constants[18] = 16;
        constants[19] = 17;
        constants[20] = 18;
        constants[21] = 19;
        constants[22] = 20;
    }

    static {
        // Java runs static blocks in textual order, so constants is already filled when this runs;
        // moving this block above the one before it would make every constants read fail.
        initDecodedStrings();
    }

    // Overlay labels are stored encoded and decoded once when the class loads.
    private static void initDecodedStrings() {
        // The length is constants[22], which is 20, one slot for each call below.
        decodedStrings = new String[constants[22]];
        decodedStrings[constants[2]] = decryptDigestKey("", "");
        decodedStrings[constants[3]] = decryptDigestKey("", "");
        decodedStrings[constants[4]] = decryptDes("", "");
        decodedStrings[constants[5]] = decryptDes("", "");
        decodedStrings[constants[6]] = decryptDes("", "");
        decodedStrings[constants[7]] = decryptDigestKey("", "");
        decodedStrings[constants[8]] = decryptDes("", "");
        decodedStrings[constants[9]] = decryptDigestKey("", "");
        decodedStrings[constants[10]] = decodeXor("", "");
        decodedStrings[constants[11]] = decryptDes("", "");
        decodedStrings[constants[12]] = decodeXor("", "");
        decodedStrings[constants[13]] = decryptDigestKey("", "");
        decodedStrings[constants[14]] = decodeXor("", "");
        decodedStrings[constants[15]] = decodeXor("", "");
        decodedStrings[constants[16]] = decodeXor("", "");
        decodedStrings[constants[17]] = decryptDigestKey("", "");
        decodedStrings[constants[18]] = decryptDes("", "");
        decodedStrings[constants[19]] = decryptDigestKey("", "");
        decodedStrings[constants[20]] = decryptDes("", "");
        decodedStrings[constants[21]] = decodeXor("", "");
    }

    @Inject
    public HydraOverlayPanel(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config,
                             HydraHandler hydraHandler, PlayerHandler playerHandler)
    {
        this.plugin = plugin;
        this.config = config;
        setPosition(OverlayPosition.TOP_LEFT);
        this.hydraHandler = hydraHandler;
        this.playerHandler = playerHandler;
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        // Returning null here means nothing is drawn and no rows are added for this frame.
        if (plugin.isPaintDisabled())
        {
            return null;
        }

        // The preferred width is constants[1], which is 213, and the height is constants[2], which
        // is 0.
        panelComponent.setPreferredSize(new Dimension(constants[1], constants[2]));
        // Rows are added on every call; this depends on OverlayPanel.render clearing
        // panelComponent's children after drawing, or rows would pile up from frame to frame.
        panelComponent.getChildren().add(TitleComponent.builder()
                .text(decodedStrings[constants[2]])
                .color(ColorScheme.BRAND_ORANGE)
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[3]])
                .right(String.valueOf(plugin.getManager().getCurrentTask()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[4]])
                .right(String.valueOf(hydraHandler.getKills()))
                .build());
        // Outside the instance only the title, task and kill rows are drawn.
        if (!hydraHandler.isInHydraInstance()) {
            return super.render(graphics);
        }
        // The same client tick count is compared with the hydra's next special at the attack row
        // below.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[5]])
                .right(String.valueOf(Static.getClient().getTickCount()))
                .build());

        final AlchemicalHydra hydra = hydraHandler.getHydra();
        // Without a live hydra NPC only the respawn timing is shown.
        if (isNull(hydra) || isNull(hydra.getNpc())) {
            // Both values come straight from hydraHandler: the tick the hydra died and the ticks
            // left until it respawns.
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(decodedStrings[constants[6]])
                    .right(String.valueOf(hydraHandler.getDeathTick()))
                    .build());

            panelComponent.getChildren().add(LineComponent.builder()
                    .left(decodedStrings[constants[7]])
                    .right(String.valueOf(hydraHandler.ticksUntilRespawn()))
                    .build());

            return super.render(graphics);
        }

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[8]])
                .right(String.valueOf(hydra.getPhase()))
                .build());

        // The special text is chosen only when nextSpecial equals the current tick exactly. For
        // example, with nextSpecial at 500, tick 500 formats label 9 with the phase as its
        // argument, while tick 499 or 501 shows the attack style instead.
        final String attack = isEqual(hydra.getNextSpecial(), Static.getClient().getTickCount())
                ? String.format(decodedStrings[constants[9]], hydra.getPhase())
                : String.valueOf(hydra.getAttackStyle());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[10]])
                .right(attack)
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[11]])
                .right(String.valueOf(hydra.getAttacks()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[12]])
                .right(String.valueOf(hydra.isImmunity()))
                .build());

        // getInteracting gives the hydra's current target, and a null target picks label 14 over
        // label 15.
        final Actor npc = hydra.getNpc().getInteracting();

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[13]])
                .right(isNull(npc) ? decodedStrings[constants[14]] : decodedStrings[constants[15]])
                .build());

        // A moving NPC picks label 17, a still one picks label 18.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[16]])
                .right(hydra.getNpc().isMoving() ? decodedStrings[constants[17]] : decodedStrings[constants[18]])
                .build());

        // A ready hydra picks label 20, otherwise label 21.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[constants[19]])
                .right(hydra.isReady() ? decodedStrings[constants[20]] : decodedStrings[constants[21]])
                .build());

        // super.render draws the rows built above and returns the panel's size.
        return super.render(graphics);
    }
}
