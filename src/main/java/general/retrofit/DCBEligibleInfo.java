package general.retrofit;

/**
 * Whether the line may pay by carrier billing: status code 0 when eligible.
 */
public class DCBEligibleInfo {
    private ApiStatus status;

    public ApiStatus getStatus() {
        return status;
    }
}
