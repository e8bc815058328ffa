package general.retrofit;

/**
 * The line's SIM: its ICCID, state, whether it is an eSIM, and the eSIM profile's activation code
 * (qrcodeString) when there is one.
 */
public class ESIMInfoForPostPaid {
    private ApiStatus status;
    private String iccid;
    private String state;
    private boolean isESIM;
    private String qrcodeString;

    public ApiStatus getStatus() {
        return status;
    }

    public String getIccid() {
        return iccid;
    }

    public String getState() {
        return state;
    }

    public boolean isESIM() {
        return isESIM;
    }

    public String getQrcodeString() {
        return qrcodeString;
    }
}
