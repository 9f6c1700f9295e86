/*
 * Holds one set of encryption settings as strings: request and response encryption type names and
 * two public/private key pairs. ResponseParser.parseKeys fills it through the setters. Every field
 * starts as an empty string, never null, so a field whose tag is absent from the reply reads back
 * as empty.
 */
package account;

import java.io.Serializable;

public class EncryptionKeys implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	private static final long serialVersionUID = 8756113611688679956L;
	
	public String reqEncryptType = "";
	public String respEncryptType = "";
	
	public String publicKey1 = "";
	public String privateKey1 = "";
	public String publicKey2 = "";
	public String privateKey2 = "";
	
	public String getPrivateKey1() {
		return privateKey1;
	}
	
	public String getPrivateKey2() {
		return privateKey2;
	}

	public String getPublicKey1() {
		return publicKey1;
	}

	public String getPublicKey2() {
		return publicKey2;
	}
	
	public String getReqEncryptType() {
		return reqEncryptType;
	}
	
	public String getRespEncryptType() {
		return respEncryptType;
	}

	public void setPrivateKey1(String privateKey1) {
		this.privateKey1 = privateKey1;
	}

	public void setPrivateKey2(String privateKey2) {
		this.privateKey2 = privateKey2;
	}

	public void setPublicKey1(String publicKey1) {
		this.publicKey1 = publicKey1;
	}

	public void setPublicKey2(String publicKey2) {
		this.publicKey2 = publicKey2;
	}
	
	public void setReqEncryptType(String reqEncryptType) {
		this.reqEncryptType = reqEncryptType;
	}

	public void setRespEncryptType(String respEncryptType) {
		this.respEncryptType = respEncryptType;
	}
}
