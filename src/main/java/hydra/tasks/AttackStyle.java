/*
 * Pairs each of the hydra's two attack styles with the projectile id that shows it and the
 * protection prayer against it.
 */
package hydra.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Prayer;

@Getter
@RequiredArgsConstructor
public enum AttackStyle
{
	MAGIC(1662, Prayer.PROTECT_FROM_MAGIC),
	RANGED(1663, Prayer.PROTECT_FROM_MISSILES);

	private final int projectileId;
	private final Prayer prayer;
}
