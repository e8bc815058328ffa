package general;

import android.content.Context;

import java.util.List;

import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;

/**
 * Saved password helper of the login page's "save password" toggle.
 */
public class PUtils {

    /* Delete the saved passwords: every saved account keeps its number, nickname and biometric
       setting, its password becomes the encrypted empty text. Accounts with biometric login on
       keep theirs, as the biometric login sends it. */
    public static void deletePassword(Context c){
        List<UserLoginProfile> userInfoList = UserLoginProfileUtils.readAll_UserLoginProfileList(c);
        if (userInfoList == null) {
            return;
        }
        for (UserLoginProfile up : userInfoList) {
            if (!"Y".equalsIgnoreCase(up.getIsBiometric())) {
                PrintLog.e("deletePassword", up.getMrt());
                Cryptor emptyCryptor = CryptorUtils.encryptText("");
                up.setPassword(emptyCryptor.getEncryted_text_base64());
                up.setPublic_key(emptyCryptor.getPublic_key_base64());
                UserLoginProfileUtils.add_update_UserLoginProfileList(c, up);
            }
        }
    }
}
