// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	// Where a walk click sent the player; the client steps towards it each tick.
	@Getter
	@Setter
	private WorldPoint destination;

	public Player(String name, WorldPoint location)
	{
		setName(name);
		setWorldLocation(location);
	}
}
