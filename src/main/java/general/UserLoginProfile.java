package general;

/**
 * One saved login (kept as JSON in the user info list): the number, its nickname, the password
 * encrypted with its own key (see CryptorUtils) and whether biometric login is on ("Y").
 */
public class UserLoginProfile {
    private String mrt;
    private String nickname;
    private String password;
    private String public_key;
    private String isBiometric;

    public String getMrt() {
        return mrt;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getIsBiometric() {
        return isBiometric;
    }

    public void setIsBiometric(String isBiometric) {
        this.isBiometric = isBiometric;
    }
}
