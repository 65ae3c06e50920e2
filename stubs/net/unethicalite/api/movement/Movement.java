// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void walkTo(WorldPoint point)
	{
		Static.getClient().record("walk to " + point);
		Static.getClient().getLocalPlayer().setDestination(point);
	}

	public static void setDestination(WorldPoint point)
	{
		Static.getClient().record("destination " + point);
		Static.getClient().getLocalPlayer().setDestination(point);
	}
}
