/*
 * Tracks one Alchemical Hydra fight from client events. Spawn and despawn events create or drop an
 * AlchemicalHydra wrapper, and later handlers return early while it is null. NPC id changes and
 * transition animations move it through its phases, chat lines and overhead text reset its
 * immunity flag, and projectiles drive its attack and special counters. Poison projectiles and
 * tiles are kept for drawing until they expire or the boss dies. Kills, death tick and respawn
 * countdown are derived from client tick counts. String and integer lookups go through two static
 * tables that the static initializer fills before anything else reads them.
 */
package hydra.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@Getter
@Setter
@Singleton
@ToString
@EqualsAndHashCode
public class HydraHandler {

    /**
     * Six text values filled by initStrings; slots 0 to 3 are matched against NPC names, chat
     * messages and overhead text.
     */
    private static String[] strings;
    /**
     * Holds both array indices and literal values; constants[0] is 0, so constants[0] != 0 always
     * gives false.
     */
    private static int[] constants;

    static {
        // initStrings indexes this table, so it must be filled first.
        initIntTable();
        initStrings();
        // constants[9] is 4 and constants[10] is 5, so these read the last two string slots.
        nameText = strings[constants[9]];
        messageText = strings[constants[10]];
        // Four entries at indices 0 to 3; isInHydraInstance compares the client's region list
        // against this array.
        int[] is = new int[constants[9]];
        is[constants[0]] = constants[11];
        is[constants[1]] = constants[12];
        is[constants[4]] = constants[13];
        is[constants[5]] = constants[14];
        mapRegions = is;
    }

    /**
     * Keyed by the tile a poison projectile was seen at; expired entries are pruned on each hydra
     * animation change.
     */
    private final Map<LocalPoint, Projectile> poisonProjectiles = new HashMap<>();
    /**
     * Unlike the map, this set is cleared only by getPoisonTiles, after enough ticks, or on
     * despawn.
     */
    private final Set<LocalPoint> poisonTiles;


    private static final String nameText;
    private static final String messageText;

    private final Client client;
    private AlchemicalHydra hydra;
    private static final int[] mapRegions;

    /**
     * Stops onProjectileMoved from counting more than one magic or ranged attack in the same tick.
     */
    private int lastAttackTick;
    private int poisonTick;
    private int deathTick;
    private int kills;

    @Inject
    public HydraHandler(final Client client) {
        this.kills = constants[0];
        this.hydra = null;
        this.poisonTiles = new HashSet<>();
        this.client = client;
    }

    @Subscribe
    private void onNpcDespawned(final NpcDespawned despawn) {
        // The despawned NPC's name is compared with slot 0; a match counts a kill and drops all
        // fight state.
        if (despawn.getNpc().getName().equals(strings[constants[0]])) {
            this.deathTick = client.getTickCount();
            this.kills++;
            this.hydra = null;
            this.poisonProjectiles.clear();
            this.poisonTiles.clear();
        }
    }

    @Subscribe
    private void onNpcSpawned(final NpcSpawned spawn) {
        final NPC npc = spawn.getNpc();
        // Replaces any earlier wrapper, so a new spawn restarts phase tracking.
        if (AlchemicalHydra.isHydra(npc)) {
            this.hydra = new AlchemicalHydra(npc);
        }
    }

    @Subscribe
    public void onNpcChanged(final NpcChanged event) {
        final NPC npc = event.getNpc();
        if (isNull(this.hydra) || this.hydra.getNpc() != npc) {
            return;
        }
        // Only these three ids set a phase; every other id leaves the phase as it is.
        switch (npc.getId()) {
            case 8619:
                this.hydra.changePhase(HydraPhase.LIGHTNING);
                break;
            case 8620:
                this.hydra.changePhase(HydraPhase.FLAME);
                break;
            case 8621:
                this.hydra.changePhase(HydraPhase.ENRAGED);
                break;
        }
    }

    @Subscribe
    private void onChatMessage(ChatMessage event) {
        final String message = event.getMessage();

        if (isNull(this.hydra)) {
            return;
        }

        if (message.equals(strings[constants[4]])) {
            // A chat line equal to slot 2 clears immunity; one equal to slot 3 records the stun
            // tick.
            hydra.setImmunity(constants[0] != 0);
        } else if (message.equals(strings[constants[5]])) {
            hydra.setStunTick(client.getTickCount());
        }
    }

    @Subscribe
    public void onProjectileMoved(final ProjectileMoved projectileMoved) {
        final Projectile projectile = projectileMoved.getProjectile();

        // Acts only before the projectile's start cycle is reached, so a projectile is handled on
        // early move events and ignored once it is under way.
        if (isNull(this.hydra) || isAtLeast(client.getGameCycle(), projectile.getStartCycle())) {
            return;
        }

        final int id = projectile.getId();

        if (isEqual(hydra.getPhase().getSpecialProjectile(), id)) {
            // Moves the next-special marker only once the attack count has reached it.
            if (isAtLeast(hydra.getAttacks(), hydra.getNextSpecial())) {
                this.hydra.advanceNextSpecial();
            }

            // Records where a poison projectile lands and restarts the 18-tick expiry used by
            // getPoisonTiles.
            if (isEqual(id, constants[3])) {
                this.poisonProjectiles.put(projectileMoved.getPosition(), projectile);
                this.poisonTiles.add(projectileMoved.getPosition());
                this.poisonTick = client.getTickCount();

            }
            return;
        }

        if (isNotEqual(client.getTickCount(), lastAttackTick)) {
            // The negated isNotEqual is an equality test, so only the magic and ranged projectile
            // ids count as attacks.
            if (!isNotEqual(id, AttackStyle.MAGIC.getProjectileId()) || isEqual(id, AttackStyle.RANGED.getProjectileId())) {
                handleProjectile(id);
                this.lastAttackTick = client.getTickCount();
            }
        }
    }

    @Subscribe
    private void onAnimationChanged(AnimationChanged event) {
        final Actor actor = event.getActor();

        if (isNull(this.hydra) || isNotSame(actor, hydra.getNpc())) {
            return;
        }

        final HydraPhase phase = hydra.getPhase();
        final int animation = actor.getAnimation();

        // The flame phase ends on its alternate transition animation; every other phase ends on
        // its normal one.
        if ((isEqual(animation, phase.getTransitionAnimation()) && !isSame(phase, HydraPhase.FLAME))
                || (isEqual(animation, phase.getAlternateTransitionAnimation()) && isSame(phase, HydraPhase.FLAME))) {
            switch (phase) {
                case POISON:
                    hydra.changePhase(HydraPhase.LIGHTNING);
                    break;
                case LIGHTNING:
                    hydra.changePhase(HydraPhase.FLAME);
                    break;
                case FLAME:
                    hydra.changePhase(HydraPhase.ENRAGED);
                    break;
                case ENRAGED:
                    // The enraged transition drops the wrapper and the projectile map, but
                    // poisonTiles is left for its timer to clear.
                    this.hydra = null;
                    poisonProjectiles.clear();
                    break;
                default:
                    break;
            }
        } else if (isEqual(animation, phase.getSpecialAnimation()) && isTrue(phase.getSpecialAnimation())) {
            hydra.advanceNextSpecial();
        }

        // Checks the wrapper again because the enraged branch above may have just cleared it.
        if (!isNull(this.hydra) && actor.getOverheadText() != null && actor.getOverheadText().contains(strings[constants[1]])) {
            hydra.setImmunity(constants[0] != 0);
        }

        if (!this.poisonProjectiles.isEmpty()) {
            // removeIf on the values view also removes the map keys of projectiles whose end cycle
            // has passed.
            this.poisonProjectiles.values().removeIf(proj -> proj.getEndCycle() < client.getGameCycle());
        }
    }

    @Subscribe
    public void onOverheadTextChanged(final OverheadTextChanged overheadTextChanged) {
        final Actor actor = overheadTextChanged.getActor();

        if (isNull(this.hydra) || isNotSame(actor, hydra.getNpc())) {
            return;
        }
        if (actor.getOverheadText() == null) {
            return;
        }
        // Any non-null overhead text on the boss clears immunity, whatever its content.
        hydra.setImmunity(constants[0] != 0);
    }


    private void handleProjectile(final int id) {
        // A projectile that does not match the current attack style calls onAttackTick; a matching
        // one calls onGameTick.
        if (isNotEqual(id, hydra.getAttackStyle().getProjectileId())) {
            this.hydra.onAttackTick();
        } else {
            this.hydra.onGameTick();
        }
    }

    public Set<LocalPoint> getPoisonTiles() {
        // With poisonTick 100, tiles are still returned at tick 117 and cleared at tick 118, since
        // 118 - 100 reaches constants[6] = 18.
        if (isAtLeast(client.getTickCount() - poisonTick, constants[6])) {
            this.poisonTiles.clear();
        }
        return poisonTiles;
    }

    public int ticksSinceDeath() {
        return (client.getTickCount() - deathTick);
    }

    public int ticksUntilRespawn() {
        // Counts down from constants[2] = 42; ten ticks after a death this returns 32, and the
        // result goes negative once 42 ticks have passed.
        return (constants[2] - ticksSinceDeath());
    }

    public void findNearestHydra() {
        this.kills = constants[0];
        // Resets the kill count and wraps whichever matching NPC is nearest, without checking the
        // phase it is in.
        final NPC hydra = NPCs.getNearest(AlchemicalHydra::isHydra);
        this.hydra = new AlchemicalHydra(hydra);
    }

    public boolean isInHydraInstance() {
        // Arrays.equals needs the same length and order, so the client must report exactly these
        // four regions in this order.
        return this.client.isInInstancedRegion() && Arrays.equals(this.client.getMapRegions(), mapRegions);
    }

    private static boolean isTrue(int in) {
        return in != 0;
    }

    private static boolean isNotEqual(int first, int second) {
        return first != second;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    // Table of integer constants used as indices and values throughout the class
    private static void initIntTable() {
        constants = new int[17];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 42;
        // Derived by the bitwise expression; onProjectileMoved compares it with special projectile
        // ids to tell poison projectiles apart.
        constants[3] = -(~0x3428 & 0x75bb) & (~0x1800 & 0x5ffe);
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 18;
        constants[7] = 59;
        constants[8] = 43;
        constants[9] = 4;
        constants[10] = 5;
        constants[11] = 5279;
        constants[12] = 5280;
        constants[13] = 5535;
        constants[14] = 5536;
        constants[15] = 6;
        constants[16] = 8;
    }

    private static void initStrings() {
        // Six slots, constants[15]; each is filled by one of the three helpers below, and a helper
        // that fails leaves its slot null.
        strings = new String[constants[15]];
        String s1 = xorDecode("",
                "");
        strings[constants[0]] = s1;
        String s2 = blowfishDecrypt("",
                "");
        strings[constants[1]] = s2;
        String s3 = xorDecode("",
                "");
        strings[constants[4]] = s3;
        String s4 = desDecrypt("",
                "");
        strings[constants[5]] = s4;
        String s5 = desDecrypt("",
                "");
        strings[constants[9]] = s5;
        String s6 = blowfishDecrypt("",
                "");
        strings[constants[10]] = s6;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read back as UTF-8 text, so the XOR works on chars, not raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            // The key index wraps, so with a three-char key, chars 0 to 4 use key chars 0, 1, 2,
            // 0, 1.
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    private static String blowfishDecrypt(final String s, final String password) {
        try {
            // The whole digest becomes the Blowfish key; the cipher is created with the provider's
            // default mode and padding for "Blowfish".
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (final Exception e) {
            // Failures are printed and end in null rather than an exception, so a static table
            // slot can be null.
            e.printStackTrace();
        }
        return null;
    }

    private static String desDecrypt(final String s, final String key) {
        try {
            // The digest is cut to constants[16] = 8 bytes, the key length DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[16]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            // As in blowfishDecrypt, any failure is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

}
