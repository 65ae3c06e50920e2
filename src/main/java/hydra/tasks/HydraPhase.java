package hydra.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The hydra's phases in the order it goes through them. The location is the tile, inside the
 * lair's region, to stand on for that phase's vent.
 */
@Getter
@RequiredArgsConstructor
public enum HydraPhase
{
	POISON(3, new RegionPoint(42, 52, 0, 5536), 1644, AlchemicalHydra.ID_8237, 0, AlchemicalHydra.ID_8238),
	LIGHTNING(3, new RegionPoint(50, 52, 0, 5536), 1664, AlchemicalHydra.ID_8244, 0, AlchemicalHydra.ID_8241),
	FLAME(3, new RegionPoint(46, 44, 0, 5536), 1667, AlchemicalHydra.ID_8248, AlchemicalHydra.ID_8252, AlchemicalHydra.ID_8245),
	ENRAGED(1, new RegionPoint(46, 48, 0, 5536), 1644, AlchemicalHydra.ID_8257, 0, AlchemicalHydra.ID_8251);

	private final int attacksPerSwitch;
	private final RegionPoint location;
	private final int specialProjectile;
	private final int transitionAnimation;
	private final int alternateTransitionAnimation;
	private final int specialAnimation;
}
