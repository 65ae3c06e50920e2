package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Fire skip", priority = 5, blocking = true)
public class FireSkipTask extends Task {

	private final HydraHandler hydraHandler;
	private final PlayerHandler playerHandler;
	private final SquireAlchemicalHydraConfig config;

	// Region-local tiles to walk to
	private static final Point[] waypoints;
	private static int[] intConstants;
	
	static {
		initIntConstants();

		waypoints = new Point[] {
			new Point(intConstants[5], intConstants[6]), 
			new Point(intConstants[7], intConstants[8]), 
			new Point(intConstants[9], intConstants[10])
		};
	}
	
	@Inject
	public FireSkipTask(final HydraHandler hydraHandler, final PlayerHandler playerHandler, final SquireAlchemicalHydraConfig config) 
	{
		this.hydraHandler = hydraHandler;
		this.playerHandler = playerHandler;
		this.config = config;
	}

	
	@Override
	public boolean      run() {
		if (!hydraHandler.isInHydraInstance() || !config.attack()) 
		{
			return intConstants[0] != 0;
		}
		
		final AlchemicalHydra hydra = hydraHandler.getHydra();
		if (isNull(hydra) || isNotSame(hydra.getPhase(), HydraPhase.FLAME)) {
			return intConstants[0] != 0;
		}
		
		if (isLessOrEqual(Static.getClient().getTickCount() - hydra.getChangeTick(), intConstants[1])) {
			return intConstants[0] != 0;
		}
		
		final NPC npc = hydra.getNpc();
		if (isNull(npc) || !isNull(npc.getInteracting())) 
		{
			return intConstants[0] != 0;
		}
		
		hydra.setImmunity(intConstants[0] != 0);
		final WorldPoint local = Players.getLocal().getWorldLocation();
		if (!config.melee()) 
		{
			final WorldPoint staticPoint = new RegionPoint(FireSkipTask.waypoints[intConstants[0]].getX(), FireSkipTask.waypoints[intConstants[0]].getY(), local.getPlane(), local.getRegionID()).toWorld();
			if (npc.isMoving()) 
			{
				if (local.equals(staticPoint)) 
				{
					return intConstants[0] != 0;
				}
				Movement.walkTo(staticPoint);
				return intConstants[2] != 0;
			}
		}
		
		if (!hydra.isReady() && !npc.isMoving()) 
		{
			final WorldPoint healPoint;
			if (isLessOrEqual(hydra.getTicksSinceStun(), intConstants[3])) 
			{
				healPoint = new RegionPoint(FireSkipTask.waypoints[intConstants[2]].getX(), FireSkipTask.waypoints[intConstants[2]].getY(), local.getPlane(), local.getRegionID()).toWorld();
			}
			else {
				healPoint = new RegionPoint(FireSkipTask.waypoints[intConstants[3]].getX(), FireSkipTask.waypoints[intConstants[3]].getY(), local.getPlane(), local.getRegionID()).toWorld();
			}
			
			if (local.equals(healPoint)) 
			{
				return intConstants[0] != 0;
			}
			
			Movement.walkTo(healPoint);
			return intConstants[2] != 0;
		}
		return intConstants[0] != 0;
	}

	// Integer table used in place of literal numbers
	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = (0xee ^ 0x8d ^ (0xf ^ 0x41)) & (0x13 ^ 0x32 ^ (0x69 ^ 0x65) ^ -" ".length());
		intConstants[1] = 6 ^ 0x7c ^ (0xcc ^ 0xbc);
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 1 + 33 - -14 + 88 ^ 139 + 68 - 147 + 100;
		intConstants[6] = 0x26 ^ 0x14;
		intConstants[7] = 0x16 ^ 0x49 ^ (0xc2 ^ 0xb1);
		intConstants[8] = 0x10 ^ 0x3f;
		intConstants[9] = 105 + 120 - 194 + 112 ^ 27 + 85 - 23 + 75;
		intConstants[10] = 0x27 ^ 9;
	}
	

	private static boolean isNull(Object value) {
		return value == null;
	}
	

	private static boolean isNotSame(Object value, Object other) {
		return value != other;
	}
	

	private static boolean isLessOrEqual(int value, int other) {
		return value <= other;
	}
	
}
