/*
 * Abstract source that supplies a Prayer through its prayer method.
 */
package hydra.tasks;

import net.runelite.api.Prayer;

public abstract class PrayerSource
{
    public abstract Prayer prayer();

    public PrayerSource(){}
}
