// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;
import lombok.Getter;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

// Draws the panel's children one line each, then clears them for the next frame; the children of
// the last frame stay readable.
public abstract class OverlayPanel extends Overlay
{
	private static final int LINE = 16;

	protected final PanelComponent panelComponent = new PanelComponent();

	@Getter
	private List<LayoutableRenderableEntity> lastRendered = List.of();

	@Override
	public Dimension render(Graphics2D graphics)
	{
		List<LayoutableRenderableEntity> children = panelComponent.getChildren();
		Dimension size = new Dimension(panelComponent.getPreferredSize().width, children.size() * LINE + 8);
		graphics.setColor(new Color(70, 61, 50, 200));
		graphics.fillRect(0, 0, size.width, size.height);
		for (int i = 0; i < children.size(); i++)
		{
			Graphics2D line = (Graphics2D) graphics.create(4, 4 + i * LINE, size.width - 8, LINE);
			children.get(i).render(line);
			line.dispose();
		}
		lastRendered = List.copyOf(children);
		children.clear();
		return size;
	}
}
