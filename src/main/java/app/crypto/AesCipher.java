/*
 * Encrypts and decrypts with AES/ECB/PKCS5Padding, converting text through UTF-8 and Base64. Every
 * call builds a fresh key and Cipher, and the byte methods return null on any failure.
 */
package app.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * AES crypto.
 */
public class AesCipher {
	
	private static final String transformation = "AES/ECB/PKCS5Padding";

	/**
	 * 使用密钥创建cipher的key, 不足32位补"0", 超出则截断.
	 * 
	 * @param encKey
	 * @return SecretKeySpec
	 */
	private static SecretKeySpec buildKey(String encKey) {
		// A null key is handled like an empty one instead of throwing.
		String key = (encKey == null ? "" : encKey);
		StringBuffer sb = new StringBuffer(32);
		sb.append(key);
		// Padding counts characters, not bytes: "abc" gains 29 '0's, but 32 characters holding one
		// two-byte character give a 33-byte key, which cipher init rejects, so the caller gets
		// null.
		while (sb.length() < 32) {
			sb.append("0");
		}
		if (sb.length() > 32) {
			sb.setLength(32);
		}
		byte[] raw = null;
		try {
			raw = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new SecretKeySpec(raw, "AES");
	}
	
	/**
	 * 解码AES
	 * 
	 * @param data
	 * @param key
	 * @return String
	 */
	public static String decryptAesHex(String data, String key) {
		// An empty or null key skips decryption and returns the input unchanged.
		if (TextUtils.isEmpty(key)) {
			return data;
		}
		else {
			byte bs[] = decryptBytes(Base64Utils.decode(data), key);
			// Any decryption failure reaches the caller as null, not an exception.
			if (bs == null) {
				return null;
			}
			String s = "";
			try {
				s = new String(bs, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return s;
		}
	}
	
	public static byte[] decryptBytes(byte[] src, String key) {
		try {
			SecretKeySpec keyspec = buildKey(key);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * AES加码
	 * 
	 * @param data
	 *            需要加密的内容
	 * @param key
	 *            加密密码
	 * @return String
	 */
	public static String encryptAesHex(String data, String key) {
		byte[] buff = null;
		try {
			buff = (data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike decryptAesHex, an empty key is not a pass-through; it is padded to a full key.
		return Base64Utils.encode(encryptBytes(buff, key));
	}
	
	public static byte[] encryptBytes(byte[] src, String key) {
		try {
			SecretKeySpec keyspec = buildKey(key);
			Cipher c1 = Cipher.getInstance(transformation);
			c1.init(Cipher.ENCRYPT_MODE, keyspec);
			return c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
