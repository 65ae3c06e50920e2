// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor
{
	public NPC(int id, String name, WorldPoint location)
	{
		setId(id);
		setName(name);
		setWorldLocation(location);
	}
}
