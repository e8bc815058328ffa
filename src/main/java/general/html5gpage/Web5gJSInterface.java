package general.html5gpage;

/**
 * Implemented by every screen that hosts a web page with the "web5gAndroid" bridge: Web5gJS hands
 * each JSON message of the page to customWebToAppDataWithJson.
 */
public interface Web5gJSInterface {
    String customWebToAppDataWithJson(String pendingJsonAction);
}
