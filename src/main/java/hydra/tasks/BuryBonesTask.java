package hydra.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Burying bones", priority = 20)
public class BuryBonesTask extends Task {

  private final HydraHandler hydraHandler;
  private final SquireAlchemicalHydraConfig config;

  @Inject
  public BuryBonesTask(HydraHandler hydraHandler, SquireAlchemicalHydraConfig config) {
    this.hydraHandler = hydraHandler;
    this.config = config;
  }

  @Override
  public boolean run() {
    if (!config.bury()) {
      return false;
    }

    if (!hydraHandler.isInHydraInstance()) {
      return false;
    }

    if (hydraHandler.getHydra() != null) {
      return false;
    }

    Item bones = Inventory.getFirst(item -> item.hasAction(strings[1]));
    if (bones == null) return false;
    bones.interact(strings[0]);
    return true;
  }

  // Action names are stored encrypted and decrypted when the class is loaded.
  private static String[] strings;
  private static int[] constants;

  static {
    initIntConstants();
    initStrings();
  }

  private static void initIntConstants() {
    constants = new int[4];
    constants[0] = (0xe8 ^ 0xa0 ^ (0x21 ^ 0x48)) & (0xca ^ 0xab ^ (0x60 ^ 0x20) ^ -" ".length());
    constants[1] = " ".length();
    constants[2] = "  ".length();
    constants[3] = 0xb3 ^ 0xa0 ^ (0x2f ^ 0x34);
  }

  private static void initStrings() {
    strings = new String[constants[2]];
    strings[constants[0]] = decryptDes("+NZ15dh6/rc=", "fUknm");
    strings[constants[1]] = decryptBlowfish("DB5Q/prFrVo=", "qrcNA");
  }

  private static String decryptDes(String password, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");

      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constants[2], keySpec);

      byte[] encryptedValue = Base64.getDecoder().decode(password.getBytes(StandardCharsets.UTF_8));
      byte[] decrypted = cipher.doFinal(encryptedValue);

      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String decryptBlowfish(String password, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");

      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(constants[2], keySpec);

      byte[] encryptedValue = Base64.getDecoder().decode(password.getBytes(StandardCharsets.UTF_8));
      byte[] decrypted = cipher.doFinal(encryptedValue);

      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
