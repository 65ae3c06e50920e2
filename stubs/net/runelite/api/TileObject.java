// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileObject
{
	String name;
	WorldPoint worldLocation;

	public void interact(String action)
	{
		Static.getClient().interact(action, name);
	}
}
