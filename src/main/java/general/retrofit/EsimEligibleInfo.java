package general.retrofit;

/**
 * Whether the line may have an eSIM.
 */
public class EsimEligibleInfo {
    private ApiStatus status;
    private String eligible;

    public ApiStatus getStatus() {
        return status;
    }

    public String getEligible() {
        return eligible;
    }
}
