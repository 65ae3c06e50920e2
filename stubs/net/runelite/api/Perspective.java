// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;

// A top-down canvas: 16 pixels a tile, the local player's tile at the centre of a 640-pixel image.
public class Perspective
{
	private static final int TILE = 16;
	private static final int CENTRE = 320;

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		LocalPoint player = LocalPoint.fromWorld(client, client.getLocalPlayer().getWorldLocation());
		int x = CENTRE + ((point.getX() - player.getX()) >> 7) * TILE;
		int y = CENTRE - ((point.getY() - player.getY()) >> 7) * TILE;
		return new Polygon(new int[]{x, x + TILE, x + TILE, x}, new int[]{y, y, y + TILE, y + TILE}, 4);
	}
}
