package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging lightning", priority = 5, blocking = true, register = true)
public class DodgeLightningTask extends Task {

	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraConfig config;
	private static final Point[] waypoints;
	// Region-local tile to stand on while dodging
	private static final Point safePoint;
	private static int[] intConstants;
	
	
	static {
		initIntConstants();
		safePoint = new Point(intConstants[2], intConstants[3]);
		waypoints = new Point[] { 
			new Point(intConstants[5], intConstants[3]), 
			new Point(intConstants[6], intConstants[7]), 
			new Point(intConstants[9], intConstants[10]) 
		};
	}
	
	@Override
	public boolean      run() {
		if (!hydraHandler.isInHydraInstance() || !config.attack()) {
			return intConstants[0] != 0;
		}
		
		final AlchemicalHydra hydra = hydraHandler.getHydra();
		if (isNull(hydra) || isNotSame(hydra.getPhase(), HydraPhase.LIGHTNING)) {
			return intConstants[0] != 0;
		}
		
		if (isNull(hydra.getNpc())) 
		{
			return intConstants[0] != 0;
		}
		
		if (isNotSame(hydra.getState(), HydraState.MOVING)) 
		{
			return intConstants[0] != 0;
		}
		
		final WorldPoint local = Players.getLocal().getWorldLocation();
		final WorldPoint safeSpot = new RegionPoint(DodgeLightningTask.safePoint.getX(), DodgeLightningTask.safePoint.getY(), local.getPlane(), local.getRegionID()).toWorld();
		if (safeSpot.equals(local)) 
		{
			hydra.setState(HydraState.DONE);
			return intConstants[0] != 0;
		}
		
		hydra.setImmunity(intConstants[0] != 0);
		Movement.setDestination(safeSpot);
		return intConstants[1] != 0;
	}
	

	// Integer table used in place of literal numbers
	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = (0x2b ^ 0x15 ^ (0x43 ^ 0x50)) & (119 + 134 - 109 + 17 ^ 13 + 114 - 66 + 79 ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = 0x35 ^ 0x13;
		intConstants[3] = 0xa2 ^ 0x94;
		intConstants[4] = "   ".length();
		intConstants[5] = 0x61 ^ 0x44;
		intConstants[6] = 68 + 60 - -13 + 21 ^ 37 + 13 - -9 + 83;
		intConstants[7] = 2 ^ 0x2e ^ "   ".length();
		intConstants[8] = "  ".length();
		intConstants[9] = 140 + 24 - 121 + 124 ^ 82 + 106 - 96 + 48;
		intConstants[10] = 0x36 ^ 0x26 ^ (0xfb ^ 0xc5);
	}
	
	
	

	private static boolean isNotSame(Object type, Object other) {
		return type != other;
	}
	
	private static boolean isNull(Object value) {
		return value == null;
	}
	
	@Inject
	public DodgeLightningTask(final HydraHandler hydraHandler, final SquireAlchemicalHydraConfig config) 
	{
		this.hydraHandler = hydraHandler;
		this.config = config;
	}

}
