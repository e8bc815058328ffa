package general.retrofit;

/**
 * Reply to a new eSIM request: the new profile, with the keys of ESIMInfoForPostPaid.
 */
public class ESIM_NEW extends ESIMInfoForPostPaid {
}
