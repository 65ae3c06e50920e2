// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
	// The first option of a prayer's widget toggles that prayer.
	public static void widgetFirstOption(Widget widget)
	{
		for (Prayer prayer : Prayer.values())
		{
			if (prayer.getWidgetInfo() == widget.getWidgetInfo())
			{
				Static.getClient().clickPrayer(prayer);
			}
		}
	}
}
