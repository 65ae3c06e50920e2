// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

/**
 * Holds the whole game world of the stand-in. What the player does is recorded in order in
 * {@link #getActions()}; prayer clicks and walking take effect on the next {@link #tick()}, as the
 * game server applies them.
 */
@Getter
@Setter
public class Client
{
	private int tickCount;
	private int gameCycle;
	private GameState gameState = GameState.LOGGED_IN;
	private boolean inInstancedRegion;
	private int[] mapRegions = new int[0];
	private int baseX;
	private int baseY;
	private Player localPlayer;
	private boolean poisoned;
	private int specEnergy;
	private boolean specEnabled;
	private final List<NPC> npcs = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	private final List<TileItem> tileItems = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<GraphicsObject> graphicsObjectList = new ArrayList<>();
	private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
	private final List<String> actions = new ArrayList<>();
	@Getter(AccessLevel.NONE)
	private final Map<Skill, int[]> levels = new EnumMap<>(Skill.class);
	@Getter(AccessLevel.NONE)
	private final List<Runnable> nextTick = new ArrayList<>();

	public Deque<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjectList::iterator;
	}

	public void setSkill(Skill skill, int real, int boosted)
	{
		levels.put(skill, new int[]{real, boosted});
	}

	public int getRealSkillLevel(Skill skill)
	{
		return levels.getOrDefault(skill, new int[]{1, 1})[0];
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return levels.getOrDefault(skill, new int[]{1, 1})[1];
	}

	public void record(String action)
	{
		actions.add(action);
	}

	public void interact(String action, String target)
	{
		record("interact " + action + " on " + target);
	}

	public void nextTick(Runnable change)
	{
		nextTick.add(change);
	}

	public void clickPrayer(Prayer prayer)
	{
		record("prayer " + prayer);
		nextTick(() ->
		{
			if (!enabledPrayers.remove(prayer))
			{
				enabledPrayers.add(prayer);
			}
		});
	}

	// Advances one game tick: applies last tick's clicks and runs the player up to two tiles.
	public void tick()
	{
		tickCount++;
		gameCycle += 30;
		List<Runnable> due = new ArrayList<>(nextTick);
		nextTick.clear();
		due.forEach(Runnable::run);

		WorldPoint at = localPlayer.getWorldLocation();
		WorldPoint to = localPlayer.getDestination();
		localPlayer.setMoving(to != null && !to.equals(at));
		if (localPlayer.isMoving())
		{
			localPlayer.setWorldLocation(new WorldPoint(at.getX() + step(to.getX() - at.getX()),
				at.getY() + step(to.getY() - at.getY()), to.getPlane()));
		}
	}

	private static int step(int distance)
	{
		return Math.max(-2, Math.min(2, distance));
	}
}
