/*
 * Encrypts and decrypts strings with Triple DES in ECB mode, using the key's UTF-8 bytes as key
 * material and Base64 for ciphertext. Failures are not caught; they propagate.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * <p>
 * 3DES(TripleDES) crypto.
 */
public class DesCipher {
	public DesCipher() {
		super();
	}

	public static String decrypt3Des(String keyData, String sourceData) throws Exception {
		// DESedeKeySpec needs at least 24 bytes and uses only the first 24; a 30-byte key ignores
		// bytes 24 to 29.
		DESedeKeySpec dks = new DESedeKeySpec(keyData.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		byte PassworByte[] = cipher.doFinal(Base64Utils.decode(sourceData));
		return new String(PassworByte, "UTF-8");
	}

	/**
	 * The key comes first here, unlike AesCipher, which takes data then key.
	 */
	public static String encrypt3Des(String keyData, String plainText) throws Exception {
		byte[] key = keyData.getBytes("UTF-8");
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		return Base64Utils.encode(cipher.doFinal(plainText.getBytes("UTF-8")));
	}

}
