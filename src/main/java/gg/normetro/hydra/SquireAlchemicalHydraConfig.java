/*
 * Declares the settings RuneLite keeps under the squirehydra group: switches for attacking, melee,
 * blowpipe specials, burying bones and making divines; the hitpoint and prayer thresholds; and the
 * offensive prayer. Each default method supplies the value used until the user sets one. The
 * nested enum ties each offered choice to the game prayer it turns on.
 */
package gg.normetro.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * The tests write settings under this same group name, so renaming it breaks them.
 */
@ConfigGroup("squirehydra")
public interface SquireAlchemicalHydraConfig extends Config
{
    @ConfigItem(keyName = "attack", name = "Attack", description = "Attack the hydra and move it between the vents")
    default boolean attack()
    {
        return true;
    }

    @ConfigItem(keyName = "melee", name = "Melee", description = "Fight the flame phase in melee range")
    default boolean melee()
    {
        return false;
    }

    @ConfigItem(keyName = "blowpipeSpec", name = "Blowpipe spec", description = "Switch to the blowpipe for its special attack")
    default boolean blowpipeSpec()
    {
        return true;
    }

    @ConfigItem(keyName = "bury", name = "Bury bones", description = "Bury bones between kills")
    default boolean bury()
    {
        return true;
    }

    @ConfigItem(keyName = "makeDivines", name = "Make divines", description = "Make divine ranging potions from crystals")
    default boolean makeDivines()
    {
        return false;
    }

    /**
     * The default of 50 holds until the user sets a value.
     */
    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Hitpoints at or below which to eat")
    default int eatAt()
    {
        return 50;
    }

    @ConfigItem(keyName = "restorePrayAt", name = "Restore prayer at", description = "Prayer points at or below which to drink")
    default int restorePrayAt()
    {
        return 20;
    }

    @ConfigItem(keyName = "offensivePrayer", name = "Offensive prayer", description = "Prayer flicked with the protection prayer")
    default OffensivePrayer getOffensivePrayer()
    {
        return OffensivePrayer.RIGOUR;
    }

    /**
     * Only these three choices can be picked, and each holds exactly one game prayer.
     */
    @Getter
    @RequiredArgsConstructor
    enum OffensivePrayer
    {
        RIGOUR(Prayer.RIGOUR),
        EAGLE_EYE(Prayer.EAGLE_EYE),
        PIETY(Prayer.PIETY);

        /**
         * The tests read it through the generated getter and expect it in the prayer action a tick
         * issues.
         */
        private final Prayer prayer;
    }
}
