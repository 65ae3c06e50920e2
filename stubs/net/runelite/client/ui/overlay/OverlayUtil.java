// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;

public class OverlayUtil
{
	public static void renderPolygon(Graphics2D graphics, Polygon polygon, Color color)
	{
		graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
		graphics.fill(polygon);
		graphics.setColor(color);
		graphics.draw(polygon);
	}

	// Writes the text just above the actor's tile.
	public static void renderActorOverlay(Graphics2D graphics, Actor actor, String text, Color color)
	{
		Client client = Static.getClient();
		Rectangle tile = Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, actor.getWorldLocation())).getBounds();
		graphics.setColor(color);
		graphics.drawString(text, tile.x, tile.y - 4);
	}
}
