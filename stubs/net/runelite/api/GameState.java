// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

public enum GameState
{
	LOGGED_IN
}
