package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking hydra")
public class AttackHydraTask extends Task {

	private final HydraHandler hydraHandler;
	private final SquireAlchemicalHydraConfig config;
	private final PlayerHandler playerHandler;
	
	private static int[] intConstants;
	private static String[] stringConstants;
	
	static {
		initIntConstants();
		initStringConstants();
	}

	@Override
	public boolean      run() {
		if (!config.attack()) {
			return intConstants[0] != 0;
		}
		
		AlchemicalHydra hydra = hydraHandler.getHydra();
		if (isNull(hydra) || !hydraHandler.isInHydraInstance()) {
			return intConstants[0] != 0;
		}
		
		Actor actor = hydra.getNpc();
		if (isNull(hydra.getNpc())) 
		{
			return intConstants[0] != 0;
		}

		if (isNotNull(Players.getLocal().getInteracting())) {
			return intConstants[0] != 0;
		}
		
		if (hydra.isImmunity() && Players.getLocal().isMoving()) 
		{
			return intConstants[0] != 0;
		}
		
		actor.interact(stringConstants[intConstants[0]]);
		sleep(Math.min(playerHandler.getAttackSpeed() - intConstants[1], intConstants[2]));
		return intConstants[1] != 0;
	}
	
	@Inject
	public AttackHydraTask(final HydraHandler hydraHandler, final PlayerHandler playerHandler, final SquireAlchemicalHydraConfig config) 
	{
		this.hydraHandler = hydraHandler;
		this.playerHandler = playerHandler;
		this.config = config;
	}

	// Integer table used in place of literal numbers
	private static void initIntConstants() {
		intConstants = new int[4];
		intConstants[0] = (34 + 54 - 63 + 201 ^ 106 + 73 - 40 + 45) & (0x7a ^ 4 ^ (0x71 ^ 0x55) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = 146 + 139 - 147 + 52 ^ 164 + 169 - 181 + 34;
		intConstants[3] = "  ".length();
	}
	
	// String table, decrypted when the class is loaded
	private static void initStringConstants() {
		stringConstants = new String[intConstants[1]];
		stringConstants[intConstants[0]] = decryptBlowfish("", "");
	}

	
	private static String decryptBlowfish(final String data, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static boolean isNotNull(Object value) {
		return value != null;
	}
	

	private static boolean isNull(Object value) {
		return value == null;
	}
}
