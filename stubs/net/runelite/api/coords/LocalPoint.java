// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

// Scene coordinates: 128 units a tile from the client's scene base, pointing at the tile's centre.
@Value
public class LocalPoint
{
	int x;
	int y;

	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		return new LocalPoint(((point.getX() - client.getBaseX()) << 7) + 64, ((point.getY() - client.getBaseY()) << 7) + 64);
	}
}
