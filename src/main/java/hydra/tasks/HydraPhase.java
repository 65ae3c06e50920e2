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
	POISON(3, new RegionPoint(42, 52, 0, 5536), 1644, AlchemicalHydra.POISON_TRANSITION_ANIMATION, 0, AlchemicalHydra.POISON_SPECIAL_ANIMATION),
	LIGHTNING(3, new RegionPoint(50, 52, 0, 5536), 1664, AlchemicalHydra.LIGHTNING_TRANSITION_ANIMATION, 0, AlchemicalHydra.LIGHTNING_SPECIAL_ANIMATION),
	FLAME(3, new RegionPoint(46, 44, 0, 5536), 1667, AlchemicalHydra.FLAME_TRANSITION_ANIMATION, AlchemicalHydra.FLAME_ALTERNATE_TRANSITION_ANIMATION, AlchemicalHydra.FLAME_SPECIAL_ANIMATION),
	ENRAGED(1, new RegionPoint(46, 48, 0, 5536), 1644, AlchemicalHydra.ENRAGED_TRANSITION_ANIMATION, 0, AlchemicalHydra.ENRAGED_SPECIAL_ANIMATION);

	private final int attacksPerSwitch;
	private final RegionPoint location;
	private final int specialProjectile;
	private final int transitionAnimation;
	private final int alternateTransitionAnimation;
	private final int specialAnimation;
}
