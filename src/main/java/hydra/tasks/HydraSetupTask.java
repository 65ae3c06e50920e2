/*
 * A blocking task at priority 3 that walks the player to the tile AlchemicalHydra gives as the
 * target, but only inside the hydra's instance and with attacking enabled. It reports acting only
 * when it issued a walk, which ends the loop's pass. With no hydra, no target, or the player
 * already on the tile, lower tasks run.
 */
package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Sets the hydra up on its vent: walks to the tile for the current or next vent.
 */
@TaskDesc(name = "Setting up hydra", priority = 3, blocking = true)
public class HydraSetupTask extends Task
{
	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public HydraSetupTask(final HydraHandler hydraHandler, final SquireAlchemicalHydraConfig config)
	{
		this.hydraHandler = hydraHandler;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		if (!hydraHandler.isInHydraInstance() || !config.attack())
		{
			return false;
		}

		final AlchemicalHydra hydra = hydraHandler.getHydra();
		// Both checks are needed: the handler can hold no hydra, and a hydra can hold no NPC.
		if (hydra == null || hydra.getNpc() == null)
		{
			return false;
		}

		final WorldPoint target = hydra.getTargetWorldPoint(true);
		// A null target means no move is wanted now, for example once the hydra has reached the
		// next vent.
		if (target == null || target.equals(Players.getLocal().getWorldLocation()))
		{
			return false;
		}

		Movement.walkTo(target);
		return true;
	}
}
