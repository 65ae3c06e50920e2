// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api.widgets;

public enum WidgetInfo
{
	PRAYER_PROTECT_ITEM,
	PRAYER_PROTECT_FROM_MAGIC,
	PRAYER_PROTECT_FROM_MISSILES,
	PRAYER_EAGLE_EYE,
	PRAYER_PIETY,
	PRAYER_RIGOUR
}
