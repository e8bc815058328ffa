package general;

/**
 * Implemented by the 86 Easy page host (Web_Browser); LianLianJS forwards the page's calls here.
 */
public interface LianLianJSInterface {
    boolean webViewClickVoiceSwitch(boolean voiceSwitchStatus);

    void callPhoneNumber(String phoneNumber);

    void clickCalltab(String tabName);

    int getCallUnreadCount();

    boolean getVoiceSwitch();

    void needUpdateBadgeCount();
}
