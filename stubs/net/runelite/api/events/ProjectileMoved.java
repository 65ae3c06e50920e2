// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api.events;

import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import lombok.Value;

@Value
public class ProjectileMoved
{
	Projectile projectile;
	LocalPoint position;
}
