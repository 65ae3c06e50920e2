/*
 * Runs at priority 4, above the setup task, and blocks, so when the player stands on a poisoned
 * tile, stepping off takes the whole tick. The handler keeps poisoned tiles as scene-local points.
 * The player's tile and each candidate are therefore converted with LocalPoint.fromWorld before
 * the lookup.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Keeps the player off the hydra's poison: steps to the nearest tile next to the player that is
 * not poisoned, the straight neighbours before the diagonal ones.
 */
@TaskDesc(name = "Avoiding poison", priority = 4, blocking = true)
public class PoisonCheckTask extends Task
{
	/**
	 * The four straight offsets come first, then the four diagonals; the first unpoisoned one is
	 * taken.
	 */
	private static final int[][] NEIGHBOURS = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}, {1, 1}, {1, -1}, {-1, -1}, {-1, 1}};

	private final HydraHandler hydraHandler;
	private final Client client;

	@Inject
	public PoisonCheckTask(final HydraHandler hydraHandler, final Client client)
	{
		this.hydraHandler = hydraHandler;
		this.client = client;
	}

	@Override
	public boolean run()
	{
		if (!hydraHandler.isInHydraInstance())
		{
			return false;
		}

		final Set<LocalPoint> poison = hydraHandler.getPoisonTiles();
		final WorldPoint local = Players.getLocal().getWorldLocation();
		if (!poison.contains(LocalPoint.fromWorld(client, local)))
		{
			return false;
		}

		for (int[] step : NEIGHBOURS)
		{
			// Candidates stay on the player's plane.
			final WorldPoint next = new WorldPoint(local.getX() + step[0], local.getY() + step[1], local.getPlane());
			if (!poison.contains(LocalPoint.fromWorld(client, next)))
			{
				Movement.walkTo(next);
				return true;
			}
		}
		// Every neighbour is poisoned, so the task reports no action and lower tasks still run
		// this tick.
		return false;
	}
}
