package general.cryptor;

/**
 * The result of CryptorUtils.encryptText: the cipher text and the key that opens it, both Base64.
 */
public class Cryptor {
    private final String encryted_text_base64;
    private final String public_key_base64;

    Cryptor(String encryted_text_base64, String public_key_base64) {
        this.encryted_text_base64 = encryted_text_base64;
        this.public_key_base64 = public_key_base64;
    }

    public String getEncryted_text_base64() {
        return encryted_text_base64;
    }

    public String getPublic_key_base64() {
        return public_key_base64;
    }
}
