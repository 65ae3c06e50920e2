/*
 * Estimates the local player's attack interval in game ticks and says whether the next attack is
 * due. Projectile spawns aimed at the player's current target call updateAttackSpeed, as do
 * hitsplats on that target until a projectile has been seen. That method turns the gap between two
 * such events into attackSpeed and stores the new tick. Menu clicks whose option contains a
 * decrypted text and whose target is that actor record a click tick. isAttackReady compares the
 * current tick count with these shared fields.
 */
package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.events.MenuActionProcessed;

@Singleton
@Data
public class PlayerHandler {
    private final Client client;

    private final SquireAlchemicalHydraConfig config;


    /**
     * Tick count of the last observed attack; 0 means none has been seen yet, which isAttackReady
     * treats as ready.
     */
    private int lastAttackTick;
    private int lastAttackClickTick;
    /**
     * Set on each matching projectile spawn; while it is still 0, hitsplats on the target drive
     * the timing instead.
     */
    private int lastProjectileAttackTick;
    /**
     * Ticks between the last two observed attacks, or 4 when there was no earlier attack to
     * measure from.
     */
    private int attackSpeed;

    @Inject
    public PlayerHandler(Client client, SquireAlchemicalHydraConfig config)
    {
        this.client = client;
        this.config = config;
    }


    public void setLastAttackTick(int tick)
    {
        lastAttackTick = tick;
    }

    public void setLastAttackClickTick(int tick)
    {
        lastAttackClickTick = tick;
    }

    public void setLastProjectileAttackTick(int tick)
    {
        lastProjectileAttackTick = tick;
    }

    public void setAttackSpeed(int i)
    {
        this.attackSpeed = i;
    }

    // Blowfish-decrypts a Base64 string with a key derived from the MD5 of the given key text
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // Any failure is printed and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the seven-entry table read throughout the class; index 3 evaluates to 1, index 2 to 2
     * and index 4 to 4.
     */
    private static void initConstants() {
        constants = new int[7];
        constants[0] = 0;
        constants[1] = 65;
        constants[2] = 2;
        constants[3] = Byte.MIN_VALUE + 128 + 1;
        constants[4] = 4;
        constants[Byte.MIN_VALUE - Byte.MIN_VALUE + 5] = 59;
        constants[6] = 43;
    }

    private static int[] constants;

    private static String[] lookupStrings;

    private static void initStrings() {
        // Sized from constants[0] + constants[3], which gives one slot.
        lookupStrings = new String[constants[0] + constants[3]];
        // Holds the decrypted option text that onMenuActionProcessed searches for.
        lookupStrings[constants[0]] = decrypt("juH4h85oGIw=", "IvsRc");

    }

    static {
        // initConstants must run first, since initStrings sizes and indexes its array from that
        // table.
        initConstants();
        initStrings();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int i) {
        return i == constants[0];
    }

    private static boolean isNonZero(final int i) {
        return i != constants[0];
    }

    private static boolean isPositive(final int i) {
        return i > constants[0];
    }

    private static boolean isAtLeast(final int i1, final int i2) {
        return i1 >= i2;
    }

    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }

    private static boolean isNotSame(final Object a, final Object b) {
        return a != b;
    }

    private static boolean isEqual(final int i1, final int i2) {
        return i1 == i2;
    }

    private static boolean isNotEqual(final int i1, final int i2) {
        return i1 != i2;
    }

    /**
     * Measures the gap since the previous attack: a last attack at tick 100 and a current tick of
     * 105 give 5, and with no earlier attack it falls back to 4. It then stores the current tick,
     * so each call sets up the next measurement.
     */
    private void updateAttackSpeed()
    {if(isPositive(lastAttackTick))
        {attackSpeed = client.getTickCount() - lastAttackTick;
       }else
            {attackSpeed = constants[Byte.MIN_VALUE - Byte.MIN_VALUE + 4];
        }lastAttackTick = client.getTickCount();
    }

    // Ready when no attack was recorded yet or enough ticks have passed since the last one
    public boolean isAttackReady(final boolean half)
    {
        // half doubles the wait by using a multiplier of 2 instead of 1.
        final int attackSpeedModifier = half? constants[Byte.MIN_VALUE - Byte.MIN_VALUE + 2] : constants[Byte.MIN_VALUE - Byte.MIN_VALUE + 3];
        // Ready when no attack is recorded or at least multiplier × (attackSpeed − 1) ticks have
        // passed; with attackSpeed 4 that is 3 ticks, or 6 with half.
        return !(isNonZero(lastAttackTick) && !isAtLeast(client.getTickCount() - lastAttackTick, attackSpeedModifier * (attackSpeed - constants[3])));
    }

    /**
     * Records the click tick only when the chosen option contains the decrypted text and the
     * entry's target equals the name of the actor the local player is interacting with.
     */
    @Subscribe
    public void onMenuActionProcessed(MenuActionProcessed event)
    {if(
            isNotNull(
                    event
                            .getOption())
                                    && !isZero(event
                                    .getOption()
                                    .contains(lookupStrings[constants[0]])
                            ? constants[3] : constants[0]))
        {final Actor target = Players.getLocal().getInteracting();
            // With no current interaction, the click can't be matched to a target.
            if( isNull(target)) {
                return;
            }
            if (isNonZero(Objects
                    .equals(target
                            .getName(), event
                            .getTarget()) ? Byte.MIN_VALUE - Byte.MIN_VALUE + 3 : constants[0])) 
            {setLastAttackClickTick(client.getTickCount());
            }
        }else
            {return;}
    }



    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event)
    {final Actor actor = event.getActor();
        if(isNull(actor)) {return;}
        // Only hitsplats on the current target count, and only until a projectile attack has been
        // recorded; after that, onProjectileSpawned updates the timing.
        if (isSame(actor, Players.getLocal().getInteracting()))
        {
            if (isZero(lastProjectileAttackTick)) {
                updateAttackSpeed();
            }
        }else
            {if (isEqual(event.getHitsplat().getHitsplatType(), constants[1])) {}
            }

    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event){
        // Only projectiles aimed at the player's current target mark an attack; untargeted or
        // other projectiles are ignored.
        final Actor actor = event.getProjectile().getInteracting();
        if(isNotNull(actor))
        {if(isNotSame(actor, Players.getLocal().getInteracting())){return;}
            // Setting this tick stops later hitsplats from also updating the attack speed.
            setLastProjectileAttackTick(client.getTickCount());
            updateAttackSpeed();
        }else {return;}
    }


}
