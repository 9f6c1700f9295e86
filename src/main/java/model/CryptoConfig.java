package model;

/**
 * The control platform's cipher settings read by app.util.CommandParser: the algorithm ("AES" or
 * "3DES") and the key of each direction. Keys are stored AES-encrypted with
 * ServiceRequestHelper.SIGN_KEY; an empty key means none.
 */
public class CryptoConfig {
    private String encryptAlgorithm = "";
    private String encryptKey = "";
    private String decryptAlgorithm = "";
    private String decryptKey = "";

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getDecryptAlgorithm() {
        return decryptAlgorithm;
    }

    public void setDecryptAlgorithm(String decryptAlgorithm) {
        this.decryptAlgorithm = decryptAlgorithm;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }
}
