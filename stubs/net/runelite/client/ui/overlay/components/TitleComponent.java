// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	String text;
	@Builder.Default
	Color color = Color.WHITE;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		String shown = Objects.toString(text, "");
		int width = graphics.getClipBounds().width;
		graphics.setColor(color);
		graphics.drawString(shown, (width - graphics.getFontMetrics().stringWidth(shown)) / 2, 12);
		return new Dimension(width, 16);
	}
}
