/*
 * Turns request strings into digests and ciphertext. md5 returns lowercase hex, while the AES and
 * RSA methods return raw bytes that encryptByBase64ToString turns into one unwrapped line. Every
 * method encodes its text as UTF-8. The cipher methods pass key and cipher failures up as checked
 * exceptions.
 */
package com.drabera.sdk.core.utils.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 类名：SecurityManager
 * 功能：请求加密：摘要(MD5)、对称加密(AES)、公钥加密(RSA)与Base64编码
 */
public class SecurityManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * MD5摘要，返回32位小写十六进制；null按空串计算
     */
    public static String md5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((data == null ? "" : data).getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first. Masking with 0xF after the
                // shift drops sign extension, so byte -1 (0xFF) becomes "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    /**
     * AES加密
     *
     * @param secretKey 密钥字符串，其UTF-8字节取keyLen位作为密钥，不足时以0补齐
     * @param data 明文
     * @param keyLen 密钥长度(位)：128或256
     * @return 密文
     */
    public static byte[] encryptByAes(String secretKey, String data, int keyLen) throws Exception {
        // Copies the key bytes to keyLen/8 bytes, padding or cutting as needed. With keyLen 128, a
        // 3-byte key becomes 16 bytes: the 3 key bytes, then 13 zeros. A length that AES does not
        // accept makes init throw.
        byte[] keyBytes = Arrays.copyOf(secretKey.getBytes(UTF_8), keyLen / 8);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data.getBytes(UTF_8));
    }

    /**
     * RSA公钥加密
     *
     * @param publicKey Base64编码的X.509公钥
     * @param data 明文
     * @return 密文
     */
    public static byte[] encryptByRsa(String publicKey, String data) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding limits the plaintext to the key's byte length minus 11, so a 2048-bit key
        // takes at most 245 UTF-8 bytes; longer data makes doFinal throw.
        return cipher.doFinal(data.getBytes(UTF_8));
    }

    /**
     * Base64编码(不换行)
     */
    public static String encryptByBase64ToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
