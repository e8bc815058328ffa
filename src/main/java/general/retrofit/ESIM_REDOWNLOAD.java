package general.retrofit;

/**
 * Reply to a re-download of the eSIM profile, with the keys of ESIMInfoForPostPaid.
 */
public class ESIM_REDOWNLOAD extends ESIMInfoForPostPaid {
}
