/*
 * Tracks one boss NPC's fight state from tick to tick and supplies the prayer to use and the tile
 * to stand on. The onAttackTick and onGameTick methods advance the attack counter and flip the
 * attack style between magic and ranged. changePhase resets the per-phase fields, and
 * getTargetWorldPoint reads them together with the NPC's position. Because the class is marked
 * @Singleton, callers that get it through injection share the same counters.
 */
package hydra.tasks;

import java.util.Objects;

import javax.inject.Singleton;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.runelite.api.Actor;
import net.runelite.api.Deque;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Singleton
@Data
@EqualsAndHashCode(callSuper = true)
public class AlchemicalHydra extends PrayerSource
{
	public static final int ID_8258 = 8258;
	public static final int FLAME_SPECIAL_ANIMATION = 8245;
	public static final int ENRAGED_SPECIAL_ANIMATION = 8251;

	public static final int ID_42 = 42;
	public static final int POISON_SPECIAL_ANIMATION = 8238;
	public static final int POISON_TRANSITION_ANIMATION = 8237;
	public static final int LIGHTNING_SPECIAL_ANIMATION = 8241;
	public static final int LIGHTNING_TRANSITION_ANIMATION = 8244;
	public static final int FLAME_TRANSITION_ANIMATION = 8248;
	public static final int FLAME_ALTERNATE_TRANSITION_ANIMATION = 8252;

	public static final int ENRAGED_TRANSITION_ANIMATION = 8257;

	public static boolean isHydra(Actor actor)
	{
		// Objects.equals compares the boxed ints by value, not by reference.
		return Objects.equals(actor.getId(), 8615);
	}

	private NPC npc;
	private AttackStyle attackStyle = AttackStyle.MAGIC;
	private int health;
	private int attacks;
	/**
	 * prayer() returns null while this is zero. advanceNextSpecial adds 9, and changePhase resets
	 * it to 3.
	 */
	private int nextSpecial = 3;
	private int stunTick;
	private boolean immunity = true;
	private HydraState state = HydraState.WAITING;
	private HydraPhase phase;
	private boolean attackedSincePhaseChange;
	private boolean movedToNextTile;
	private int changeTick;

	public AlchemicalHydra(NPC npc)
	{
		this.npc = npc;
		this.attacks = 0;
		this.health = 1100;
		this.phase = HydraPhase.POISON;
		this.attackedSincePhaseChange = false;
	}

	public boolean isReady()
	{
		// getTicksSinceStun subtracts 7, so with stunTick 100 this is true at tick 107 (result 0)
		// and false at tick 108 (result 1).
		return getTicksSinceStun() <= 0;
	}

	public void advanceNextSpecial()
	{
		nextSpecial += 9;
	}

	public int getAttackRate()
	{
		return (phase == HydraPhase.ENRAGED) ? 4 : 6;
	}

	@Override
	public Prayer prayer()
	{
		if (nextSpecial == 0)
		{
			return null;
		}
		return attackStyle.getPrayer();
	}

	public void onAttackTick()
	{
		if (getPhase() != HydraPhase.ENRAGED)
		{
			updateAttackStyle();
		}
		attacks += 1;
		attackedSincePhaseChange = true;
	}

	public void onGameTick()
	{
		attacks += 1;
		attackedSincePhaseChange = true;

		// With getAttacksPerSwitch of 3, the style flips after the counter reaches 3, 6, 9 and so
		// on.
		if (attacks % phase.getAttacksPerSwitch() == 0)
		{
			updateAttackStyle();
		}
	}

	public void changePhase(HydraPhase newPhase)
	{
		movedToNextTile = false;
		phase = newPhase;
		nextSpecial = 3;
		attackedSincePhaseChange = false;
		// Immunity is set for every phase except ENRAGED.
		immunity = phase != HydraPhase.ENRAGED;
		changeTick = Static.getClient().getTickCount();
		if (phase == HydraPhase.LIGHTNING)
		{
			state = HydraState.MOVING;
		}
		if (phase == HydraPhase.ENRAGED)
		{
			updateAttackStyle();
			// The counter is zeroed after the flip, so the modulo counting in onGameTick starts
			// fresh for the enraged phase.
			attacks = 0;
		}
	}

	public HydraPhase getNextPhase()
	{
		switch (phase)
		{
			case POISON:
				return HydraPhase.LIGHTNING;
			case LIGHTNING:
				return HydraPhase.FLAME;
			case FLAME:
				return HydraPhase.ENRAGED;
			default:
				return null;
		}
	}

	private AttackStyle chooseAttackStyle()
	{
		if (nextSpecial == 1)
		{
			return null;
		}
		else if (((attacks + 1) % 3) != 0)
		{
			return getAttackStyle();
		}
		return computeAttackStyle();
	}

	private void updateAttackStyle()
	{
		this.attackStyle = computeAttackStyle();
	}

	public AttackStyle computeAttackStyle()
	{
		return (this.attackStyle == AttackStyle.MAGIC) ? AttackStyle.RANGED : AttackStyle.MAGIC;
	}

	public int countGraphicsObjects()
	{
		if (getPhase() != HydraPhase.LIGHTNING)
		{
			return 0;
		}
		Deque<GraphicsObject> d = Static.getClient().getGraphicsObjects();
		if (d == null)
		{
			return 0;
		}
		int c = 0;
		for (GraphicsObject o : d)
		{
			if (o.getId() == 1666)
			{
				c++;
			}
		}
		return c;
	}

	public WorldPoint getTargetWorldPoint(boolean active)
	{
		HydraPhase phase = getPhase();
		if (phase == HydraPhase.ENRAGED)
		{
			return null;
		}
		else if (isImmunity())
		{
			// While immune, the target is the current phase's own location.
			return phase.getLocation().toWorld();
		}
		else if (!movedToNextTile)
		{
			HydraPhase next = getNextPhase();
			if (next != null)
			{
				if (next == HydraPhase.ENRAGED)
				{
					return null;
				}
				WorldPoint nextWorld = next.getLocation().toWorld();
				WorldPoint hydraWorld = getNpc().getWorldLocation();
				// A result more than 4 tiles away returns the next phase's location. Within 4
				// tiles it falls through to null, and arriving exactly on that tile sets
				// movedToNextTile, so this branch is skipped until changePhase clears the flag.
				if (hydraWorld.distanceTo(nextWorld) > 4)
				{
					return nextWorld;
				}

				if (hydraWorld.equals(nextWorld))
				{
					movedToNextTile = true;
				}
			}
		}
		return null;
	}

	public boolean isAttacked()
	{
		return attackedSincePhaseChange;
	}

	public int getTicksSinceStun()
	{
		return Static.getClient().getTickCount() - this.stunTick - 7;
	}

}
