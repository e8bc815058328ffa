package general.retrofit;

/**
 * The "status" block of the eSIM and carrier-billing replies: code 0 is success.
 */
public class ApiStatus {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
