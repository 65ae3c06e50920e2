// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor
{
	private int id;
	private String name;
	private WorldPoint worldLocation;
	private int animation = -1;
	private String overheadText;
	private Actor interacting;
	private boolean moving;
	private boolean dead;

	// The click is recorded and the local player takes this actor as its target.
	public void interact(String action)
	{
		Client client = Static.getClient();
		client.interact(action, name);
		client.getLocalPlayer().setInteracting(this);
	}
}
