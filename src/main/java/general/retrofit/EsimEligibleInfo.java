package general.retrofit;

/**
 * Whether the line may have an eSIM.
 */
public class EsimEligibleInfo {
    private ApiStatus status;
    private boolean eligible;

    public ApiStatus getStatus() {
        return status;
    }

    public boolean getEligible() {
        return eligible;
    }
}
