package util;

import app.crypto.AesCipher;

/**
 * Encryption of values the app sends to the servers (the "...De" routes, log records, web page
 * cookies).
 */
public class CryptoUtils {

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text with the given key, as app.crypto.AesCipher does
     * it (key padded with "0" or cut to 32 characters), Base64 out.
     */
    public static String encrypt(String text, String key) {
        return AesCipher.encryptAesHex(text, key);
    }
}
