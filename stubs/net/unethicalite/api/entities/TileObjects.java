// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(String... names)
	{
		return Static.getClient().getTileObjects().stream().filter(object -> object.getName() != null && Arrays.asList(names).contains(object.getName()))
			.min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
			.orElse(null);
	}
}
