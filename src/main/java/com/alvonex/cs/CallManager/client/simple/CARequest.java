/*
 * Builds the body of one call manager call. The caller sets action and one sub-request.
 * WebClient.post turns this object into a JSON tree with Gson and adds sid, mrt, version and brand
 * beside these fields before posting. The object has no getters, so it is write-only for the app;
 * Gson reads the private fields by reflection.
 */
package com.alvonex.cs.CallManager.client.simple;

/**
 * One call to the call manager server: the action name and at most one sub-request, sent as JSON
 * under the sub-request's field name (for example "enableCallForwardRequest"). Unset fields are left
 * out.
 */
public class CARequest {

    /**
     * Sent as the action property. Nothing here checks that the action matches the sub-request
     * that is set.
     */
    private String action;
    /**
     * Each sub-request is serialized under its field name, so renaming a field here changes the
     * JSON key the server receives.
     */
    private AddCFSNumberRequest addCFSNumberRequest;
    private DeleteCFSNumberRequest deleteCFSNumberRequest;
    private DisableCallForwardRequest disableCallForwardRequest;
    private EnableBlackListRequest enableBlackListRequest;
    private EnableCallForwardRequest enableCallForwardRequest;
    private EnableSMSForwardRequest enableSMSForwardRequest;
    private EnableWhiteListRequest enableWhiteListRequest;
    private FollowRequest followRequest;
    private GetBlackListCategoryRequest getBlackListCategoryRequest;
    private GetBlockedCallStatisticRequest getBlockedCallStatisticRequest;
    private GetOthersBlackListRequest getOthersBlackListRequest;
    private ViewOthersCFSProfileRequest viewOthersCFSProfileRequest;
    private UnfollowRequest unfollowRequest;
    private UpdateCFSNumberRequest updateCFSNumberRequest;
    private LoginRequest loginRequest;

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * A setter never clears the other sub-request fields. Setting a second one on the same object
     * sends both, so use a fresh CARequest for each call.
     */
    public void setAddCFSNumberRequest(AddCFSNumberRequest addCFSNumberRequest) {
        this.addCFSNumberRequest = addCFSNumberRequest;
    }

    public void setDeleteCFSNumberRequest(DeleteCFSNumberRequest deleteCFSNumberRequest) {
        this.deleteCFSNumberRequest = deleteCFSNumberRequest;
    }

    public void setDisableCallForwardRequest(DisableCallForwardRequest disableCallForwardRequest) {
        this.disableCallForwardRequest = disableCallForwardRequest;
    }

    public void setEnableBlackListRequest(EnableBlackListRequest enableBlackListRequest) {
        this.enableBlackListRequest = enableBlackListRequest;
    }

    public void setEnableCallForwardRequest(EnableCallForwardRequest enableCallForwardRequest) {
        this.enableCallForwardRequest = enableCallForwardRequest;
    }

    public void setEnableSMSForwardRequest(EnableSMSForwardRequest enableSMSForwardRequest) {
        this.enableSMSForwardRequest = enableSMSForwardRequest;
    }

    public void setEnableWhiteListRequest(EnableWhiteListRequest enableWhiteListRequest) {
        this.enableWhiteListRequest = enableWhiteListRequest;
    }

    public void setFollowRequest(FollowRequest followRequest) {
        this.followRequest = followRequest;
    }

    public void setGetBlackListCategoryRequest(GetBlackListCategoryRequest getBlackListCategoryRequest) {
        this.getBlackListCategoryRequest = getBlackListCategoryRequest;
    }

    public void setGetBlockedCallStatisticRequest(GetBlockedCallStatisticRequest getBlockedCallStatisticRequest) {
        this.getBlockedCallStatisticRequest = getBlockedCallStatisticRequest;
    }

    public void setGetOthersBlackListRequest(GetOthersBlackListRequest getOthersBlackListRequest) {
        this.getOthersBlackListRequest = getOthersBlackListRequest;
    }

    public void setViewOthersCFSProfileRequest(ViewOthersCFSProfileRequest viewOthersCFSProfileRequest) {
        this.viewOthersCFSProfileRequest = viewOthersCFSProfileRequest;
    }

    public void setUnfollowRequest(UnfollowRequest unfollowRequest) {
        this.unfollowRequest = unfollowRequest;
    }

    public void setUpdateCFSNumberRequest(UpdateCFSNumberRequest updateCFSNumberRequest) {
        this.updateCFSNumberRequest = updateCFSNumberRequest;
    }

    /**
     * Like every other sub-request, the login request goes out together with the session fields
     * that WebClient adds. At login those are whatever CAMWClient holds at that moment.
     */
    public void setLoginRequest(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }
}
