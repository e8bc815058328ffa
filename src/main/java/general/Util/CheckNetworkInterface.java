package general.Util;

/**
 * Result of Utils.checkIsHongKongIPRange, called on its worker thread: success after the network
 * status was classified into AppState.language, fail when headers.jsp could not be read.
 */
public interface CheckNetworkInterface {
    void onCheckNetworkFail(String error);

    void onCheckNetworkSuccess(String response);
}
