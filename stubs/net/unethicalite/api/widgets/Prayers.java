// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

// Reads this tick's prayers; clicks change them on the next tick.
public class Prayers
{
	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getEnabledPrayers().contains(prayer);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getEnabledPrayers().isEmpty();
	}

	public static void toggle(Prayer prayer)
	{
		Static.getClient().clickPrayer(prayer);
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		client.record("disable prayers");
		client.nextTick(() -> client.getEnabledPrayers().clear());
	}
}
