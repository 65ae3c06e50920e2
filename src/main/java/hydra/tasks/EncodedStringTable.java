/*
 * Builds a fixed lookup table from strings to integers, where the strings are decoded once at
 * class load and the integers come from a computed table. The static initializer first fills
 * constants and then decodedKeys, decoding each key with one of three routines: Base64 plus
 * repeated-key XOR, DES, or a block cipher keyed by a full message digest. Each constructor call
 * then copies pairs from the two static arrays into the new map. The two arrays are shared by all
 * instances and must be filled in that order before any instance is built.
 */
package hydra.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each instance is itself the lookup map, so callers use ordinary HashMap calls on it; its entries
 * come only from the constructor.
 */
class EncodedStringTable extends HashMap<String, Integer> {
   /**
    * Indexed by values taken from constants rather than by plain positions; filled once by
    * initKeys, and a slot whose decoding failed holds null.
    */
   private static String[] decodedKeys;
   /**
    * Holds the indices into decodedKeys, the integer values stored in the map, the DES key length
    * and the cipher mode.
    */
   private static int[] constants;

   // DES decryption with a key taken from the first 8 bytes of the digest of the passphrase
   private static String decryptDes(String encoded, String passphrase) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         // Arrays.copyOf keeps the first constants[13] bytes of the digest as the DES key, padding
         // with zeros if the digest were shorter.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // constants[4] is "  ".length(), which is 2, the value of Cipher.DECRYPT_MODE, so the
         // cipher is set up to decrypt.
         cipher.init(constants[4], keySpec);
         // The input is Base64 text whose decoded bytes are the ciphertext; the plaintext is read
         // back as UTF-8.
         byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(encrypted);
         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure, such as an unavailable algorithm, a bad key or bad padding, is printed and
         // becomes a null result instead of an exception.
         e.printStackTrace();
         return null;
      }
   }

   // Block cipher decryption with the full digest of the passphrase as key
   private static String decryptBlockCipher(String encoded, String passphrase) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         // The whole digest is the key, so the key length equals the digest's output length.
         SecretKeySpec keySpec = new SecretKeySpec(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[4], keySpec);
         byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
         byte[] decrypted = cipher.doFinal(encrypted);
         return new String(decrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   // Base64-decodes the input, then XORs it with the repeated key characters
   private static String xorDecode(String encoded, String key) {
      // The Base64 bytes are read as UTF-8 text first, so the XOR below works on chars, not raw
      // bytes.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // keyIndex and i start equal and step together, and keyIndex modulo the key length cycles
      // through the key. For example, key "ab" and decoded chars 0x03, 0x03 give 0x03^0x61 = 'b'
      // and 0x03^0x62 = 'a', so the result is "ba".
      int keyIndex = constants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int i = constants[0];
      while (isLessThan(i, length)) {
         char current = chars[i];
         result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
         i++;
         if ("   ".length() >= (0x49 ^ 0x4d)) {
            return null;
         }
      }
      return String.valueOf(result);
   }

   /**
    * Reads both static arrays, so it depends on the static initializer having run. Several keys
    * share one value: three map to constants[7], six to constants[16] and two to constants[23]. If
    * two decoded keys are equal or both null, the later put replaces the earlier entry.
    */
   EncodedStringTable() {
      this.put(decodedKeys[constants[0]], constants[1]);
      this.put(decodedKeys[constants[2]], constants[3]);
      this.put(decodedKeys[constants[4]], constants[5]);
      this.put(decodedKeys[constants[6]], constants[7]);
      this.put(decodedKeys[constants[8]], constants[7]);
      this.put(decodedKeys[constants[9]], constants[7]);
      this.put(decodedKeys[constants[10]], constants[2]);
      this.put(decodedKeys[constants[11]], constants[12]);
      this.put(decodedKeys[constants[13]], constants[14]);
      this.put(decodedKeys[constants[15]], constants[16]);
      this.put(decodedKeys[constants[17]], constants[16]);
      this.put(decodedKeys[constants[18]], constants[16]);
      this.put(decodedKeys[constants[19]], constants[16]);
      this.put(decodedKeys[constants[20]], constants[16]);
      this.put(decodedKeys[constants[21]], constants[16]);
      this.put(decodedKeys[constants[22]], constants[23]);
      this.put(decodedKeys[constants[24]], constants[25]);
      this.put(decodedKeys[constants[26]], constants[27]);
      this.put(decodedKeys[constants[28]], constants[23]);
      this.put(decodedKeys[constants[29]], constants[30]);
      this.put(decodedKeys[constants[31]], constants[32]);
      this.put(decodedKeys[constants[33]], constants[34]);
      this.put(decodedKeys[constants[35]], constants[36]);
   }

   /**
    * Must run before initKeys and before any decoder, because all of them read constants; each
    * slot is built from XOR, masks, sums and string lengths.
    */
   private static void initConstants() {
      constants = new int[38];
      constants[0] = (0x81 ^ 0xbc ^ (0xe1 ^ 0x80)) & (0xdc ^ 0xaf ^ (0xd ^ 0x22) ^ -" ".length());
      constants[1] = -" ".length() & (~0 & 0x7fffffff);
      constants[2] = " ".length();
      constants[3] = -"  ".length() & (~0 & 0x7fffffff);
      constants[4] = "  ".length();
      constants[5] = ~0 & 0x7ffffffd;
      constants[6] = "   ".length();
      constants[7] = ~3 & 0x7fffffff;
      constants[8] = 148 + 37 - 166 + 136 ^ 43 + 11 - -13 + 92;
      constants[9] = 0xd ^ 8;
      constants[10] = 36 + 91 - 90 + 90 ^ (0x22 ^ 0x5b);
      constants[11] = 0x62 ^ 0x65;
      constants[12] = ~0x3304 & 0x1fff4;
      constants[13] = 129 + 19 - 20 + 77 ^ 51 + 149 - 99 + 96;
      constants[14] = -(~0x4280 & 0x7bc1) & (~0x4403 & 0x1fffb);
      constants[15] = 0xd8 ^ 0xc6 ^ (0x58 ^ 0x4f);
      constants[16] = ~0x394b & 0x1bfeb;
      constants[17] = 0x42 ^ 0xe ^ (0xd ^ 0x4b);
      constants[18] = 0x19 ^ 0x12;
      constants[19] = 0x37 ^ 0x3b;
      constants[20] = 2 ^ 0x22 ^ (0x65 ^ 0x48);
      constants[21] = 0xbb ^ 0xc1 ^ (0xef ^ 0x9b);
      constants[22] = 172 + 168 - 305 + 172 ^ 178 + 76 - 195 + 133;
      constants[23] = -(0x4d ^ 0x4b) & (~0x200a & 0x17f9f);
      constants[24] = 0x3e ^ 0x2e;
      constants[25] = ~0x24 & 0x17724;
      constants[26] = 0x87 ^ 0xab ^ (0x32 ^ 0xf);
      constants[27] = -(~0x212a & 0x31ae) & (~0x48 & 0x17ffb);
      constants[28] = 5 + 15 - -48 + 90 ^ 23 + 29 - -9 + 79;
      constants[29] = 0x11 ^ 0x78 ^ (0xf1 ^ 0x8b);
      constants[30] = ~0x40a0 & 0x5fe0;
      constants[31] = 0x57 ^ 0x43;
      constants[32] = ~0x7416 & 0x77fe;
      constants[33] = 0xde ^ 0x99 ^ (0xec ^ 0xbe);
      constants[34] = -(~0xed & 0x60ef) & (~0x14e & 0x65ff);
      constants[35] = 0x19 ^ 0xf;
      constants[36] = -(122 + 162 - 244 + 174) & (~0x7800 & 0x7bf5);
      constants[37] = 103 + 149 - 240 + 148 ^ 17 + 39 - 7 + 134;
   }

   private static void initKeys() {
      // Sized by constants[37]; slots not named by an index below stay null.
      decodedKeys = new String[constants[37]];
      decodedKeys[constants[0]] = xorDecode("", "");
      decodedKeys[constants[2]] = xorDecode("", "");
      decodedKeys[constants[4]] = xorDecode("", "");
      // Each slot uses one of the three decoders, and the choice is fixed per slot to match how
      // its input was encoded.
      decodedKeys[constants[6]] = decryptDes("", "");
      decodedKeys[constants[8]] = decryptDes("", "");
      decodedKeys[constants[9]] = xorDecode("", "");
      decodedKeys[constants[10]] = decryptDes("", "");
      decodedKeys[constants[11]] = xorDecode("", "");
      decodedKeys[constants[13]] = xorDecode("", "");
      decodedKeys[constants[15]] = xorDecode("", "");
      decodedKeys[constants[17]] = decryptBlockCipher("", "");
      decodedKeys[constants[18]] = decryptDes("", "");
      decodedKeys[constants[19]] = decryptBlockCipher("", "");
      decodedKeys[constants[20]] = decryptDes("", "");
      decodedKeys[constants[21]] = decryptBlockCipher("", "");
      decodedKeys[constants[22]] = xorDecode("", "");
      decodedKeys[constants[24]] = decryptBlockCipher("", "");
      decodedKeys[constants[26]] = decryptBlockCipher("", "");
      decodedKeys[constants[28]] = decryptBlockCipher("", "");
      decodedKeys[constants[29]] = decryptBlockCipher("", "");
      decodedKeys[constants[31]] = decryptDes("", "");
      decodedKeys[constants[33]] = xorDecode("", "");
      decodedKeys[constants[35]] = xorDecode("", "");
   }

   static {
      // initKeys reads constants both for indices and inside the decoders, so calling it first
      // would dereference a null array.
      initConstants();
      initKeys();
   }
}
