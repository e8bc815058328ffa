/*
 * Retrofit turns each method into a request to the base URL of the Retrofit instance that creates
 * it, appending @Query values in parameter order and leaving out any whose argument is null.
 * Methods whose path already holds action= send that fixed action and take only the other values;
 * the rest take the action code as their first argument. Typed replies are filled by the
 * instance's JSON converter, while ResponseBody replies hand back raw bytes that the caller has to
 * close.
 */
package general.retrofit;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The portal's JSON calls. Every portal host (portal.example, api.example, profile-api.example,
 * api.brand-a.example) answers at cs/mportal_android.jsp, told apart by the query "action"; the
 * other query names are those of the values the callers pass, in their order.
 */
public interface CommentApi {

    /**
     * The arguments differ in order from loginByPassOTP, where msisdn and password come first, so
     * callers must follow this signature rather than the other.
     */
    @GET("cs/mportal_android.jsp")
    Call<OTPLoginInfo> optLogin(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                @Query("platform") String platform, @Query("msisdn") String msisdn, @Query("password") String password,
                                @Query("ver") String ver, @Query("bypass") String bypass, @Query("accessToken") String accessToken);

    /**
     * Same values as optLogin, but the reply is read as OldLoginInfo.
     */
    @GET("cs/mportal_android.jsp")
    Call<OldLoginInfo> loginByPassOTP(@Query("action") String action, @Query("msisdn") String msisdn, @Query("password") String password,
                                      @Query("lang") String lang, @Query("brand") String brand, @Query("platform") String platform,
                                      @Query("ver") String ver, @Query("bypass") String bypass, @Query("accessToken") String accessToken);

    /**
     * Like optLogin without a password.
     */
    @GET("cs/mportal_android.jsp")
    Call<OTPLoginInfo> opt2NLogin(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                  @Query("platform") String platform, @Query("msisdn") String msisdn, @Query("ver") String ver,
                                  @Query("bypass") String bypass, @Query("accessToken") String accessToken);

    /**
     * Identifies the line by an existing sid instead of a number, and adds a mode value.
     */
    @GET("cs/mportal_android.jsp")
    Call<OldLoginInfo> ssoLoggedIn(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                   @Query("platform") String platform, @Query("sid") String sid, @Query("ver") String ver,
                                   @Query("mode") String mode, @Query("accessToken") String accessToken);

    /**
     * Sends no bypass or accessToken, only the six values shown.
     */
    @GET("cs/mportal_android.jsp")
    Call<OTPResendSMSInfo> optResendSMS(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                        @Query("platform") String platform, @Query("msisdn") String msisdn, @Query("ver") String ver);

    /**
     * The code the user typed goes in otp; a null fromAppDeepLink drops that name from the query.
     */
    @GET("cs/mportal_android.jsp")
    Call<OTPLoginInfo> otpVerification(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                       @Query("platform") String platform, @Query("msisdn") String msisdn, @Query("otp") String otp,
                                       @Query("ver") String ver, @Query("fromAppDeepLink") String fromAppDeepLink,
                                       @Query("accessToken") String accessToken);

    /** Unread inbox messages: {"total":N}; HTTP 401 for an unknown sid. */
    @GET("cs/mportal_android.jsp?action=407")
    Call<InboxCountInfo> getInboxCount(@Query("brand") String brand, @Query("sid") String sid,
                                       @Query("category") String category, @Query("status") String status);

    /**
     * Needs a logged-in sid; check the reply's code before reading clubpoint.
     */
    @GET("cs/mportal_android.jsp")
    Call<ClubPointInfo> getClubPoint(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                     @Query("platform") String platform, @Query("ver") String ver, @Query("sid") String sid);

    /**
     * Reads the nickname by sid; updateProfileNickName reuses the same reply type.
     */
    @GET("cs/mportal_android.jsp")
    Call<ProfileData> getProfileNickName(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                         @Query("sid") String sid);

    /** The profile picture's bytes; 404 when there is none. */
    @GET("cs/mportal_android.jsp")
    Call<ResponseBody> getProfilePic(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                     @Query("sid") String sid);

    /** Multipart upload of the picture, form name "imageFile". */
    @Multipart
    @POST("cs/mportal_android.jsp")
    Call<ProfileData> uploadProfileImage(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                         @Query("sid") String sid, @Part MultipartBody.Part imageFile);

    /**
     * The new nickname travels as the alias query value, which Retrofit URL-encodes, so spaces and
     * non-ASCII text are allowed.
     */
    @GET("cs/mportal_android.jsp")
    Call<ProfileData> updateProfileNickName(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                            @Query("sid") String sid, @Query("alias") String alias);

    /** Removes the profile picture: ProfileData with STATUS SUCCESS (action 20). */
    @GET("cs/mportal_android.jsp")
    Call<ProfileData> deleteProfileImage(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                         @Query("sid") String sid);

    /** {"JWT":"{\"TOKEN\":\"..\"}"} */
    @GET("cs/mportal_android.jsp")
    Call<ResponseBody> getJWTForRubyEcom(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                         @Query("sid") String sid);

    /**
     * Without a session; getWhatsNewContentWithSid is the same call with sid placed before type.
     */
    @GET("cs/mportal_android.jsp")
    Call<WhatsNewInfo> getWhatsNewContent(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                          @Query("platform") String platform, @Query("ver") String ver, @Query("type") String type);

    /**
     * Same reply type as getWhatsNewContent, with the session's sid added.
     */
    @GET("cs/mportal_android.jsp")
    Call<WhatsNewInfo> getWhatsNewContentWithSid(@Query("action") String action, @Query("lang") String lang, @Query("brand") String brand,
                                                 @Query("platform") String platform, @Query("ver") String ver, @Query("sid") String sid,
                                                 @Query("type") String type);

    /**
     * Takes no sid, so it can run before login.
     */
    @GET("cs/mportal_android.jsp")
    Call<VasAndContractRenewal_Info> vasAndContractRenewal(@Query("action") String action, @Query("lang") String lang,
                                                           @Query("brand") String brand, @Query("platform") String platform,
                                                           @Query("ver") String ver);

    /**
     * The sticker list can point to archives that downloadStickerZipFile then fetches.
     */
    @GET("cs/mportal_android.jsp")
    Call<WhatsappStickerPackData> getWhatsappStickerList(@Query("action") String action, @Query("lang") String lang,
                                                         @Query("brand") String brand, @Query("sid") String sid);

    @GET
    Call<ResponseBody> downloadStickerZipFile(@Url String downloadLink);

    /** Live chat FAQ: a JSON array of categories. */
    @GET("cs/mportal_android.jsp")
    Call<List<LiveChatFAQList>> getLiveChatFAQList(@Query("action") String action, @Query("lang") String lang,
                                                   @Query("brand") String brand);

    /**
     * The prepaid SIM slide menu: {"MENU":{"ITEM":[{"ID":100|0|other,"NAMEC","NAMEE","LINKC","LINKE",
     * "REFID":200|202|other,"CLICKABLE":true|false,"ICONLINK"}]}}; ID 100 is a category title, 0 an
     * underline, anything else a row.
     */
    @GET("cs/mportal_android.jsp?action=prepaidMenu")
    Call<PrepaidSimSlideMenuList> getPrepaidSimSlideMenu(@Query("lang") String lang, @Query("brand") String brand,
                                                         @Query("platform") String platform, @Query("ver") String ver,
                                                         @Query("sid") String sid);

    /**
     * This eSIM call and the ones below take a channel and sid, and their replies hold an
     * ApiStatus whose code 0 means success.
     */
    @GET("cs/mportal_android.jsp?action=esimEligible")
    Call<EsimEligibleInfo> checkEligible(@Query("channel") String channel, @Query("sid") String sid, @Query("msisdn") String msisdn);

    /**
     * Returns the line's current SIM; its iccid is the form of value redownloadsim expects.
     */
    @GET("cs/mportal_android.jsp?action=esimInfo")
    Call<ESIMInfoForPostPaid> getEsimInfoForPostPaid(@Query("channel") String channel, @Query("sid") String sid,
                                                     @Query("msisdn") String msisdn);

    /**
     * Replies with ESIM_NEW, which carries the same keys as ESIMInfoForPostPaid.
     */
    @GET("cs/mportal_android.jsp?action=esimNew")
    Call<ESIM_NEW> newSim(@Query("channel") String channel, @Query("sid") String sid, @Query("msisdn") String msisdn);

    /**
     * Keyed by the SIM's iccid, not by the number.
     */
    @GET("cs/mportal_android.jsp?action=esimRedownload")
    Call<ESIM_REDOWNLOAD> redownloadsim(@Query("channel") String channel, @Query("sid") String sid, @Query("iccid") String iccid);

    /**
     * Carrier-billing check with the same three values as checkEligible.
     */
    @GET("cs/mportal_android.jsp?action=dcbEligible")
    Call<DCBEligibleInfo> checkDCB_Eligible(@Query("channel") String channel, @Query("sid") String sid,
                                            @Query("msisdn") String msisdn);

    /** A file the web page asks for: POST of its form with its headers to the given URL. */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> downloadWebviewFile(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> form,
                                           @Url String url);
}
