package hydra.tasks;

/**
 * Progress of the lightning dodge: waiting for the lightning phase, moving to the safe tile, done.
 */
public enum HydraState
{
	WAITING,
	MOVING,
	DONE
}
