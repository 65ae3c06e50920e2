// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import java.util.Arrays;
import lombok.Getter;
import net.unethicalite.client.Static;

@Getter
public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private final String[] actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(name -> name != null && Arrays.asList(actions).contains(name));
	}

	public void interact(String... options)
	{
		Static.getClient().interact(String.join("/", options), name);
	}

	public void useOn(Item other)
	{
		Static.getClient().record("use " + name + " on " + other.getName());
	}
}
