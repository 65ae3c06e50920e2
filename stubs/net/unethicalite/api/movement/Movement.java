// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void walkTo(WorldPoint point)
	{
		send("walk to ", point);
	}

	public static void setDestination(WorldPoint point)
	{
		send("destination ", point);
	}

	private static void send(String click, WorldPoint point)
	{
		Static.getClient().record(click + point);
		Static.getClient().getLocalPlayer().setDestination(point);
	}
}
