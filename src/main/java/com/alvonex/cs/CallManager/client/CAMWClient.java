/*
 * Keeps one process-wide client for a call-manager web service, created by setInstance, held in
 * the static field of a nested holder class, and read back through getInstance. Each request
 * method builds a CARequest named by an action string and sometimes attaches a typed sub-request
 * built from the caller's arguments. It hands the request to post, which sends it through the
 * shared WebClient and always returns a non-null CAResponse. A thrown exception becomes a
 * connection-error response and a null reply becomes a temporary-failure response. The client also
 * caches forwarding, SMS, filtering-list and network state; request methods never write to it, so
 * callers store results through the setters.
 */
package com.alvonex.cs.CallManager.client;

import android.util.Log;

import com.alvonex.cs.CallManager.client.simple.AddCFSNumberRequest;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.CARequest;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFB;
import com.alvonex.cs.CallManager.client.simple.CFNA;
import com.alvonex.cs.CallManager.client.simple.CFNR;
import com.alvonex.cs.CallManager.client.simple.CFU;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.client.simple.DeleteCFSNumberRequest;
import com.alvonex.cs.CallManager.client.simple.DisableCallForwardRequest;
import com.alvonex.cs.CallManager.client.simple.EnableBlackListRequest;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardRequest;
import com.alvonex.cs.CallManager.client.simple.EnableSMSForwardRequest;
import com.alvonex.cs.CallManager.client.simple.EnableWhiteListRequest;
import com.alvonex.cs.CallManager.client.simple.FollowRequest;
import com.alvonex.cs.CallManager.client.simple.GetBlackListCategoryRequest;
import com.alvonex.cs.CallManager.client.simple.GetBlockedCallStatisticRequest;
import com.alvonex.cs.CallManager.client.simple.GetCallFilteringProfileResponse;
import com.alvonex.cs.CallManager.client.simple.GetOthersBlackListRequest;
import com.alvonex.cs.CallManager.client.simple.LoginRequest;
import com.alvonex.cs.CallManager.client.simple.MultiSIM;
import com.alvonex.cs.CallManager.client.simple.SMSForwarding;
import com.alvonex.cs.CallManager.client.simple.SMSStorage;
import com.alvonex.cs.CallManager.client.simple.UnfollowRequest;
import com.alvonex.cs.CallManager.client.simple.UpdateCFSNumberRequest;
import com.alvonex.cs.CallManager.client.simple.ViewOthersCFSProfileRequest;
import com.alvonex.cs.CallManager.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CAMWClient {

    /**
     * Brand codes held in the brand field; the field defaults to BRAND_1010 and is replaced by
     * whatever int the constructor or setBrand receives, with no range check.
     */
    public final static int BRAND_1010 = 0;
    public final static int BRAND_O2F = 1;
    /**
     * The four string settings below start null, and their getters return "" rather than null, so
     * callers can concatenate or compare them without a null check.
     */
    private String app_mrt = null;
    private String app_sid = null;
    private String appVersion = null;
    private String callmanager_domain = null;
    /**
     * Cached settings start as empty objects, but their setters accept null. Only getSmsForwarding
     * and getSmsStorage guard against null; getCfu, getCfnr, getCfb and getCfna return the field
     * as stored.
     */
    private CFU cfu = new CFU();
    private CFNR cfnr = new CFNR();
    private CFB cfb = new CFB();
    private CFNA cfna = new CFNA();
    /**
     * Unlike the objects around it, multiSIM starts null, and getMultiSIM returns it unguarded
     * until setMultiSIM stores a value.
     */
    private MultiSIM multiSIM = null;
    private String connectionTypeName = null;
    private SMSStorage smsStorage = new SMSStorage();
    private SMSForwarding smsForwarding = new SMSForwarding();
    private int brand = BRAND_1010;

    private String currentNetwork = null;
    /**
     * Package-private and initially true; it changes only through setNetworkFirstTimeChecking, and
     * nothing in this class reads it besides isNetworkFirstTimeChecking.
     */
    boolean networkFirstTimeChecking = true;

    /**
     * The lists start empty. Their setters store the caller's list reference itself, so later
     * changes the caller makes to that list show through the getters.
     */
    private List<Contact> cfsbl = new ArrayList<Contact>();
    private List<Contact> cfswl = new ArrayList<Contact>();
    private List<Category> blcat = new ArrayList<Category>();
    private GetCallFilteringProfileResponse callFilteringProfile = new GetCallFilteringProfileResponse();

    /**
     * Starts null, unlike the other lists, so getCfsBlockedList returns null until
     * setCfsBlockedList has been called.
     */
    private List<BlockedCallEntry> cfsblockedList = null;

    /**
     * Private, so instances come only from CAMWClientHolder via setInstance. Each new instance
     * gets its own fresh WebClient.
     */
    private CAMWClient(String callmanager_domain, String version, int brand, String sid, String mrt) {
        setSid(sid);
        setCallManagerDomain(callmanager_domain);
        setBrand(brand);
        setAppVersion(version);
        setMrt(mrt);
        webClient = new WebClient();
    }

    public GetCallFilteringProfileResponse getCfsProfile() {
        return callFilteringProfile;
    }

    /**
     * The black and white flags map to block and accept on the sub-request. All three flags are
     * passed as given, with no check that they exclude one another.
     */
    public CAResponse addCFSNumber(String phone_number, boolean black, boolean white, boolean vip, String categoryID, String alias) {

        CARequest request = new CARequest();
        request.setAction("addCFSNumber");

        AddCFSNumberRequest addCFSNumberRequest = new AddCFSNumberRequest();
        addCFSNumberRequest.setPhoneNumber(phone_number);
        addCFSNumberRequest.setBlock(black);
        addCFSNumberRequest.setAccept(white);
        addCFSNumberRequest.setVip(vip);
        addCFSNumberRequest.setCategoryID(categoryID);
        addCFSNumberRequest.setAlias(alias);
        request.setAddCFSNumberRequest(addCFSNumberRequest);

        return post(request);
    }

    public CAResponse authenticate() {
        return post("authenticate");
    }

    public CAResponse checkVersion() {
        return post("checkVersion");
    }

    public CAResponse declarOnDuty(String phone_number) {
        return post("declareOnDuty");
    }

    public CAResponse deleteCFSNumber(String number, boolean black) {
        CARequest request = new CARequest();
        request.setAction("deleteCFSNumber");
        DeleteCFSNumberRequest delCFSNumberRequest = new DeleteCFSNumberRequest();
        delCFSNumberRequest.setPhoneNumber(number);
        delCFSNumberRequest.setBlack(black);
        request.setDeleteCFSNumberRequest(delCFSNumberRequest);
        return post(request);
    }

    public CAResponse disableBTB(String phone_number) {
        return post("disableBTB");
    }

    public CAResponse disableBlackList(String phone_number) {
        return post("disableBlackList");
    }

    /**
     * type.toString() yields the fixed code from ForwardType, e.g. ForwardType.CFB gives "CFB". A
     * null type throws here, before post's try block, so the exception reaches the caller.
     */
    public CAResponse disableCallForward(ForwardType type) {
        CARequest request = new CARequest();
        request.setAction("disableCallForward");

        DisableCallForwardRequest disableCallForwardRequest = new DisableCallForwardRequest();
        disableCallForwardRequest.setForwardType(type.toString());
        request.setDisableCallForwardRequest(disableCallForwardRequest);

        return post(request);
    }

    public CAResponse disableRCM() {
        return post("disableRCM");
    }

    public CAResponse disableRoamingDayPass(String country_code) {
        return post("disableRoamingDayPass");
    }

    public CAResponse disableRoamingVoice(String mrt) {
        return post("disableRoamingVoice");
    }

    public CAResponse disableSMSForward() {
        return post("disableSMSForward");
    }

    public CAResponse disableSMSStorage(String mrt) {
        return post("disableSMSStorage");
    }

    public CAResponse disableWhiteList(String mrt) {
        return post("disableWhiteList");
    }

    public CAResponse enableBTB(String mrt) {
        return post("enableBTB");
    }

    public CAResponse enableBlackList(String mrt) {
        return post("enableBlackList");
    }

    /**
     * The calendars are converted with DateUtil.calendarToTime before post runs, so anything that
     * conversion throws is not turned into an error response.
     */
    public CAResponse enableBlackList(Calendar start, Calendar end, boolean all_day) {
        CARequest request = new CARequest();
        request.setAction("enableBlackList");

        EnableBlackListRequest blReq = new EnableBlackListRequest();
        blReq.setStartTime(DateUtil.calendarToTime(start));
        blReq.setEndTime(DateUtil.calendarToTime(end));
        blReq.setAllDay(all_day);

        request.setEnableBlackListRequest(blReq);

        return post(request);
    }

    /**
     * The forwarding target goes out as the destination number for the chosen forward type.
     */
    public CAResponse enableCallForward(ForwardType type, String mohNumber) {
        CARequest request = new CARequest();
        request.setAction("enableCallForward");

        EnableCallForwardRequest enableCallForwardRequest = new EnableCallForwardRequest();
        enableCallForwardRequest.setForwardType(type.toString());
        enableCallForwardRequest.setDestNumber(mohNumber);
        request.setEnableCallForwardRequest(enableCallForwardRequest);

        return post(request);
    }

    public CAResponse enableRCM() {
        return post("enableRCM");
    }

    public CAResponse enableRoamingDayPass(String mrt) {
        return post("enableRoamingDayPass");
    }

    public CAResponse enableRoamingVoice(String mrt) {
        return post("enableRoamingVoice");
    }

    /**
     * is_email decides which field carries the target; the other field is left unset, so the
     * request carries an email or a number, never both.
     */
    public CAResponse enableSMSForward(String number, boolean is_email) {
        CARequest request = new CARequest();
        request.setAction("enableSMSForward");
        EnableSMSForwardRequest enableSMSForwardRequest = new EnableSMSForwardRequest();

        if (is_email) {
            enableSMSForwardRequest.setDestEmail(number);
        } else {
            enableSMSForwardRequest.setDestNumber(number);
        }

        request.setEnableSMSForwardRequest(enableSMSForwardRequest);

        return post(request);
    }

    public CAResponse enableSMSStorage(String mrt) {
        return post("enableSMSStorage");
    }

    public CAResponse enableWhiteList(String mrt) {
        return post("enableWhiteList");
    }

    /**
     * Builds the same start, end and all-day shape as the timed enableBlackList, only under the
     * enableWhiteList action.
     */
    public CAResponse enableWhiteList(Calendar start, Calendar end, boolean all_day) {
        CARequest request = new CARequest();
        request.setAction("enableWhiteList");

        EnableWhiteListRequest wlReq = new EnableWhiteListRequest();
        wlReq.setStartTime(DateUtil.calendarToTime(start));
        wlReq.setEndTime(DateUtil.calendarToTime(end));
        wlReq.setAllDay(all_day);

        request.setEnableWhiteListRequest(wlReq);

        return post(request);
    }

    public CAResponse follow(String number) {
        CARequest request = new CARequest();
        request.setAction("follow");

        FollowRequest followRequest = new FollowRequest();
        followRequest.setPhoneNumber(number);
        request.setFollowRequest(followRequest);

        return post(request);
    }

    public CAResponse followSystemBlackList() {
        return post("followSystemBlackList");
    }

    public String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    public CAResponse getBlackList(String mrt) {
        return post("getBlackList");
    }

    /**
     * Sends the enum constant's name(), not its toString(). A null language throws outside post's
     * error handling.
     */
    public CAResponse getBlackListCategory(Language language) {
        CARequest request = new CARequest();
        request.setAction("getBlackListCategory");
        GetBlackListCategoryRequest getBlackListCategoryRequest = new GetBlackListCategoryRequest();
        getBlackListCategoryRequest.setLanguage(language.name());
        request.setGetBlackListCategoryRequest(getBlackListCategoryRequest);

        return post(request);
    }

    /**
     * Returns only the locally cached category list from setBlacklistCategory;
     * getBlackListCategory is the call that queries the server.
     */
    public List<Category> getBlacklistCategory() {
        return blcat;
    }

    public CAResponse getBlockedCallLogs() {
        return post("getBlockedCallLogs");
    }

    public CAResponse getBlockedCallStatistic(Language language) {
        CARequest request = new CARequest();
        request.setAction("getBlockedCallStatistic");
        GetBlockedCallStatisticRequest getBlockedCallStatisticRequest = new GetBlockedCallStatisticRequest();
        getBlockedCallStatisticRequest.setLanguage(language.name());
        request.setGetBlockedCallStatisticRequest(getBlockedCallStatisticRequest);

        return post(request);
    }

    public int getBrand() {
        return brand;
    }

    public CAResponse getCallFilteringProfile() {
        return massageResponse(post("getCallFilteringProfile"));
    }

    /**
     * The action sent is getCallSMSForwardStatus, not the method's own name.
     */
    public CAResponse getCallForwardProfile() {
        return post("getCallSMSForwardStatus");
    }

    public String getCallManagerDomain() {
        return callmanager_domain == null ? "" : callmanager_domain;
    }

    public CFB getCfb() {
        return cfb;
    }

    public CFNA getCfna() {
        return cfna;
    }

    public CFNR getCfnr() {
        return cfnr;
    }

    public List<Contact> getCfsBlackList() {
        return cfsbl;
    }

    public List<BlockedCallEntry> getCfsBlockedList() {
        return cfsblockedList;
    }

    public List<Contact> getCfsWhiteList() {
        return cfswl;
    }

    public CFU getCfu() {
        return cfu;
    }

    public String getConnectionTypeName() {
        return connectionTypeName;
    }

    public String getCurrentNetwork() {
        return currentNetwork;
    }

    public CAResponse getLastCalledNumber() {
        return post("getLastCalledNumber");
    }

    public String getMrt() {
        return app_mrt == null ? "" : app_mrt;
    }

    public MultiSIM getMultiSIM() {
        return multiSIM;
    }

    public CAResponse getOthersBlackList(String others_number) {
        CARequest request = new CARequest();
        request.setAction("getOthersBlackList");
        GetOthersBlackListRequest getOthersBlackListRequest = new GetOthersBlackListRequest();
        getOthersBlackListRequest.setPhoneNumber(others_number);
        request.setGetOthersBlackListRequest(getOthersBlackListRequest);

        return post(request);
    }

    public CAResponse getOthersCallFilteringProfile(String others_number, String fb_id, Language language) {
        CARequest request = new CARequest();
        request.setAction("viewOthersCFSProfile");
        ViewOthersCFSProfileRequest viewOthersCFSProfileRequest = new ViewOthersCFSProfileRequest();
        viewOthersCFSProfileRequest.setPhoneNumber(others_number);
        viewOthersCFSProfileRequest.setFacebookId(fb_id);
        viewOthersCFSProfileRequest.setLanguage(language.name());
        request.setViewOthersCFSProfileRequest(viewOthersCFSProfileRequest);

        return post(request);
    }

    public CAResponse getRoamingServiceProfile(String mrt) {
        return post("getRoamingServiceProfile");
    }

    public CAResponse getSMSForwardProfile(String mrt) {
        return post("getSMSForwardProfile");
    }

    public String getSid() {
        return app_sid == null ? "" : app_sid;
    }

    /**
     * Prefers a non-empty email over a non-empty number and returns "" when forwarding is null or
     * not activated. Example: activated, dest email "", dest number "5551234" gives "5551234".
     */
    public String getSmsForwardedTo() {
        String smsForwardTo = "";

        if (smsForwarding != null && smsForwarding.isActivated()) {
            if (smsForwarding.getDestEmail() != null && !smsForwarding.getDestEmail().equals("")) {
                smsForwardTo = smsForwarding.getDestEmail();
            } else if (smsForwarding.getDestNumber() != null && !smsForwarding.getDestNumber().equals("")) {
                smsForwardTo = smsForwarding.getDestNumber();
            }
        }

        return smsForwardTo;
    }

    /**
     * When the field is null this returns a new empty object that is not stored, so changes made
     * to it never reach the client.
     */
    public SMSForwarding getSmsForwarding() {
        return smsForwarding == null ? new SMSForwarding() : smsForwarding;
    }

    public SMSStorage getSmsStorage() {
        return smsStorage == null ? new SMSStorage() : smsStorage;
    }

    /**
     * The action string is the singular getTopTenContributor.
     */
    public CAResponse getTopTenContributors() {
        return post("getTopTenContributor");
    }

    public CAResponse getWhiteList(String mrt) {
        return post("getWhiteList");
    }

    public CAResponse listFollowers() {
        return post("listFollowers");
    }

    public CAResponse listFollowings() {
        return post("listFollowings");
    }

    public CAResponse listFriends() {
        return post("listFriends");
    }

    public CAResponse logout(String mrt) {
        return post("logout");
    }

    public CAResponse shareBlackList() {
        return post("shareBlackList");
    }

    public CAResponse subscribeRCMDayPass() {
        return post("subscribeRCMDayPass");
    }

    public CAResponse unShareBlackList() {
        return post("unShareBlackList");
    }

    public CAResponse unfollow(String number) {
        CARequest request = new CARequest();
        request.setAction("unfollow");

        UnfollowRequest unfollowRequest = new UnfollowRequest();
        unfollowRequest.setPhoneNumber(number);
        request.setUnfollowRequest(unfollowRequest);

        return post(request);
    }

    public CAResponse unfollowSystemBlackList() {
        return post("unfollowSystemBlackList");
    }

    public CAResponse unsubscribeRCMDayPass() {
        return post("unsubscribeRCMDayPass");
    }

    public CAResponse updateCFSNumber(String o_number, String n_number, boolean black, boolean white, boolean vip, String categoryID, String alias) {
        CARequest request = new CARequest();
        request.setAction("updateCFSNumber");

        UpdateCFSNumberRequest updateCFSNumberRequest = new UpdateCFSNumberRequest();
        updateCFSNumberRequest.setOldNumber(o_number);
        updateCFSNumberRequest.setNewNumber(n_number);
        updateCFSNumberRequest.setBlock(black);
        updateCFSNumberRequest.setAccept(white);
        updateCFSNumberRequest.setVip(vip);
        updateCFSNumberRequest.setCategoryID(categoryID);
        updateCFSNumberRequest.setAlias(alias);
        request.setUpdateCFSNumberRequest(updateCFSNumberRequest);

        return post(request);
    }

    /**
     * Calls the WebClient directly instead of post, so a failure yields a connection-error
     * response without being logged. massageResponse then replaces a null reply with a
     * temporary-failure response.
     */
    public CAResponse login(String username, String password) {
        CARequest request = new CARequest();
        request.setAction("login");

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setPassword(password);
        request.setLoginRequest(loginRequest);

        CAResponse response;
        try {
            response = getWebClient().post(request);
        } catch (Exception e) {
            response = connectionErrorResponse();
        }

        return massageResponse(response);

    }

    /**
     * Built fresh on each failure; only the code is set, taken from
     * CAMWErrorCode.Server_Connection_Error.
     */
    private CAResponse connectionErrorResponse() {
        CAResponse resp = new CAResponse();
        resp.setCode(CAMWErrorCode.Server_Connection_Error.value);
        return resp;
    }

    /**
     * Passes a non-null response through unchanged and replaces null with a new response whose
     * code is CAMWErrorCode.Temporary_Failure.
     */
    private CAResponse massageResponse(CAResponse resp) {
        if (resp == null) {
            resp = new CAResponse();
            resp.setCode(CAMWErrorCode.Temporary_Failure.value);
        }
        return resp;
    }

    /**
     * Shorthand for actions that need no sub-request: the request carries only the action name.
     */
    private CAResponse post(String action) {
        CARequest request = new CARequest();
        request.setAction(action);

        return post(request);
    }

    /**
     * Catching Exception covers every failure inside the try. If webClient were null, for example,
     * the resulting NullPointerException would come back as a Server_Connection_Error response
     * plus a log line.
     */
    private CAResponse post(CARequest request) {
        CAResponse caResponse;

        try {
            caResponse = getWebClient().post(request);
            caResponse = massageResponse(caResponse);

        } catch (Exception e) {
            caResponse = connectionErrorResponse();
            Log.e("ServiceManager_log", "CAResponse post exception: " + e.toString());
        }

        return caResponse;
    }

    /**
     * Swaps in a new WebClient for all later requests; anything held by the old one is not carried
     * over.
     */
    public void resetWebClient() {
        webClient = null;
        webClient = new WebClient();
    }

    /**
     * Each constant's toString returns the code sent as the forward type by enableCallForward and
     * disableCallForward.
     */
    public enum ForwardType {
        CFU {
            public String toString() {
                return "CFU";
            }
        }, CFNA {
            public String toString() {
                return "CFNA";
            }
        }, CFB {
            public String toString() {
                return "CFB";
            }
        }, CFNR {
            public String toString() {
                return "CFNR";
            }
        }
    }

    /**
     * Each call builds a new holder, whose constructor overwrites the shared static instance, and
     * returns that new client. Code still holding an earlier client keeps using that older object
     * and its separate cached state.
     */
    public static CAMWClient setInstance(String callmanager_domain, String version, int brand, String sid, String mrt) {
        CAMWClientHolder holder = new CAMWClientHolder(callmanager_domain, version, brand, sid, mrt);
        return holder.instance;
    }

    /**
     * Returns null before setInstance has run and after clearInstance.
     */
    public static CAMWClient getInstance() {
        return CAMWClientHolder.instance;
    }

    /**
     * Only drops the shared reference; clients already handed out keep working, and the next
     * getInstance returns null until setInstance runs again.
     */
    public static void clearInstance() {
        if (CAMWClientHolder.instance != null) {
            CAMWClientHolder.instance = null;
        }
    }

    /**
     * Returns the live WebClient that post and login use, which resetWebClient replaces.
     */
    public WebClient getWebClient() {
        return webClient;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBlacklistCategory(List<Category> blcat) {
        this.blcat = blcat;
    }

    public void setBrand(int newbrand) {
        this.brand = newbrand;
    }

    public void setCallManagerDomain(String newCallmanager) {
        this.callmanager_domain = newCallmanager;
    }

    public void setCfb(CFB new_cfb) {
        this.cfb = new_cfb;
    }

    public void setCfna(CFNA new_cfna) {
        this.cfna = new_cfna;
    }

    public void setCfnr(CFNR new_cfnr) {
        this.cfnr = new_cfnr;
    }

    public void setCfsBlackList(List<Contact> newBL) {
        this.cfsbl = newBL;
    }

    public void setCfsBlockedList(List<BlockedCallEntry> newBlockedList) {
        this.cfsblockedList = newBlockedList;
    }

    /**
     * Replaces the object getCfsProfile returns. A null here is returned as null, since that
     * getter has no guard.
     */
    public void setCfsProfile(GetCallFilteringProfileResponse response) {
        this.callFilteringProfile = response;
    }

    public void setCfsWhiteList(List<Contact> newWL) {
        this.cfswl = newWL;
    }

    public void setCfu(CFU new_cfu) {
        this.cfu = new_cfu;
    }

    public void setConnectionTypeName(String connectionTypeName) {
        this.connectionTypeName = connectionTypeName;
    }

    /**
     * Stores the caller's text as given; nothing in this class reads it except getCurrentNetwork.
     */
    public void setCurrentNetwork(String currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    public void setMrt(String new_mrt) {
        this.app_mrt = new_mrt;
    }

    public void setMultiSIM(MultiSIM value) {
        multiSIM = value;
    }

    public void setNetworkFirstTimeChecking(boolean networkFirstTimeChecking) {
        this.networkFirstTimeChecking = networkFirstTimeChecking;
    }

    public void setSid(String new_sid) {
        this.app_sid = new_sid;
    }

    public void setSmsForwarding(SMSForwarding value) {
        smsForwarding = value;
    }

    public void setSmsStorage(SMSStorage value) {
        smsStorage = value;
    }

    public boolean isNetworkFirstTimeChecking() {
        return networkFirstTimeChecking;
    }

    /**
     * Assigned in the constructor and in resetWebClient; post and login reach it only through
     * getWebClient.
     */
    private WebClient webClient;

    /**
     * The static instance field is the whole shared state; the constructor exists only to assign
     * it, and setInstance then reads it back.
     */
    static class CAMWClientHolder {
        static CAMWClient instance = null;

        CAMWClientHolder(String callmanager_domain, String version, int brand, String sid, String mrt) {
            instance = new CAMWClient(callmanager_domain, version, brand, sid, mrt);
        }

    }

}
