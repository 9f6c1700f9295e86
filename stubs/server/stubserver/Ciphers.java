// Stand-in back end (stubs/server): the gateway ciphers of the app (app/crypto AesCipher, DesCipher, as used
// by app/session/ProtocolHelper), re-written for the server side, and the keys of assets/AppKey.xml.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class Ciphers {
    /** Same constant as ProtocolHelper.SECRET_KEY: it decrypts publicKey1/privateKey1 of AppKey.xml. */
    static final String SECRET_KEY = "REPLACE_WITH_SECRET_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Ciphers() {
    }

    /** The request/response cipher of the Init call, from AppKey.xml (last Key element, tags ignoring case). */
    public static final class AppKey {
        public final String reqType;
        public final String respType;
        public final String reqKey;
        public final String respKey;

        AppKey(String reqType, String respType, String reqKey, String respKey) {
            this.reqType = reqType;
            this.respType = respType;
            this.reqKey = reqKey;
            this.respKey = respKey;
        }

        static AppKey load(Path file) {
            String xml = "";
            try {
                xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } catch (Exception e) {
                System.err.println("stubserver: " + file + " not readable, Init uses AES with empty keys");
            }
            List<String> keys = Xml.blocks(xml, "Key");
            String k = keys.isEmpty() ? "" : keys.get(keys.size() - 1);
            String pub = Xml.textOr(k, "publicKey1", "");
            String priv = Xml.textOr(k, "privateKey1", "");
            return new AppKey(Xml.textOr(k, "reqEncrpytType", "AES"), Xml.textOr(k, "respEncrpytType", "AES"),
                    pub.isEmpty() ? "" : aesDecrypt(pub, SECRET_KEY), priv.isEmpty() ? "" : aesDecrypt(priv, SECRET_KEY));
        }

        static AppKey load() {
            return load(Paths.get(System.getProperty("server.appKey", "src/main/assets/AppKey.xml")));
        }
    }

    /** AesCipher.buildKey: key string padded with '0' or cut to 32 characters, UTF-8 bytes. */
    private static SecretKeySpec aesKey(String key) {
        StringBuilder sb = new StringBuilder(key == null ? "" : key);
        while (sb.length() < 32) {
            sb.append('0');
        }
        sb.setLength(32);
        return new SecretKeySpec(sb.toString().getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static Cipher cipher(String type, String key, int mode) throws Exception {
        if ("AES".equalsIgnoreCase(type)) {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, aesKey(key));
            return c;
        }
        if ("3DES".equalsIgnoreCase(type)) {
            Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");
            c.init(mode, SecretKeyFactory.getInstance("desede")
                    .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return c;
        }
        throw new IllegalArgumentException("unknown cipher type " + type);
    }

    /** Base64 ciphertext, as ProtocolHelper.encrypt makes it (AES encrypts even with an empty key). */
    public static String encrypt(String type, String key, String plain) throws Exception {
        byte[] out = cipher(type, key, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /** Reverse of encrypt; line breaks in the Base64 text are allowed. */
    public static String decrypt(String type, String key, String base64) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(base64.trim());
        return new String(cipher(type, key, Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    static String aesDecrypt(String base64, String key) {
        try {
            return decrypt("AES", key, base64);
        } catch (Exception e) {
            throw new IllegalStateException("AppKey.xml: key not decryptable with ProtocolHelper.SECRET_KEY", e);
        }
    }

    /**
     * Whether a reply in this cipher travels as plain text: the client's decrypt hands the text back
     * unchanged for AES with an empty key (AesCipher.decryptAesHex), and for unknown types nothing works.
     */
    public static boolean plainReply(String type, String key) {
        return !"3DES".equalsIgnoreCase(type) && (key == null || key.isEmpty());
    }

    /** Random key characters [0-9A-Za-z]. */
    public static String randomKey(int length) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
