// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.unethicalite.api.magic;

public interface SpellBook
{
	enum Standard
	{
		TELEPORT_TO_HOUSE
	}
}
