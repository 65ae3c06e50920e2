// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api.events;

import net.runelite.api.Actor;
import lombok.Value;

@Value
public class AnimationChanged
{
	Actor actor;
}
