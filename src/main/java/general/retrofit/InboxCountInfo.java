package general.retrofit;

/**
 * Number of inbox messages matching the request.
 */
public class InboxCountInfo {
    private int total;

    public int getTotal() {
        return total;
    }
}
