/*
 * Part of the replacement for the operator's servers (see ReplacementServer): the login calls of
 * general.retrofit.CommentApi on api.example (optLogin 1010, loginByPassOTP / ssoLoggedIn 0,
 * opt2NLogin 1005, optResendSMS 1011, otpVerification 1012), logout (action 1) and the sid check
 * (action 185). Replies follow general.retrofit.OTPLoginInfo / OldLoginInfo / OTPResendSMSInfo.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LoginHandler {

    private LoginHandler() {
    }

    static void register() {
        ReplacementServer.action("1010", LoginHandler::passwordLogin);
        ReplacementServer.action("0", LoginHandler::loginWithoutOtpOrSso);
        ReplacementServer.action("1005", LoginHandler::numberLogin);
        ReplacementServer.action("1011", LoginHandler::resendOtp);
        ReplacementServer.action("1012", LoginHandler::verifyOtp);
        ReplacementServer.action("1", LoginHandler::logout);
        ReplacementServer.action("185", LoginHandler::validateSid);
    }

    private static String msg(Request req, String chi, String eng) {
        return req.chinese() ? chi : eng;
    }

    private static boolean passwordMatches(JsonObject acc, Request req) {
        return acc != null && !State.str(acc, "password").isEmpty()
                && State.str(acc, "password").equals(req.param("password"));
    }

    /** optLogin: a wrong number/password fails (CODE 1); accounts marked "otp" get an SMS code first. */
    static Reply passwordLogin(Request req, State state) {
        String msisdn = req.param("msisdn");
        JsonObject acc = state.account(msisdn);
        if (!passwordMatches(acc, req)) {
            state.record("login failed " + msisdn);
            return Reply.json(wrap("OTP_LOGIN", failure(msg(req, "手機號碼或密碼不正確", "Incorrect mobile number or password")), null));
        }
        if (State.flag(acc, "otp")) {
            state.issueOtp(msisdn, "password");
            return Reply.json(wrap("OTP_LOGIN", pending(), null));
        }
        return Reply.json(success(state, "OTP_LOGIN", msisdn, acc, false));
    }

    /** action 0: loginByPassOTP when a number is given, else ssoLoggedIn for the saved sid. */
    static Reply loginWithoutOtpOrSso(Request req, State state) {
        if (req.has("msisdn") || !req.has("sid")) {
            String msisdn = req.param("msisdn");
            JsonObject acc = state.account(msisdn);
            if (!passwordMatches(acc, req)) {
                state.record("login failed " + msisdn);
                return Reply.json(wrap("LOGIN", failure(msg(req, "手機號碼或密碼不正確", "Incorrect mobile number or password")), null));
            }
            return Reply.json(success(state, "LOGIN", msisdn, acc, false));
        }
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return Reply.json(wrap("LOGIN", failure(msg(req, "登入逾時，請重新登入", "Session expired, please log in again")), null));
        }
        JsonObject login = new JsonObject();
        login.addProperty("CODE", 0);
        login.addProperty("STATUS", "Y");
        login.addProperty("SESSION_ID", s.sid);
        login.addProperty("CLIENT_ACCESS_TOKEN", s.accessToken);
        return Reply.json(wrap("LOGIN", login, feature(state.account(s.msisdn))));
    }

    /** opt2NLogin: number-only login, always confirmed by an SMS code. */
    static Reply numberLogin(Request req, State state) {
        String msisdn = req.param("msisdn");
        JsonObject acc = state.account(msisdn);
        if (acc == null) {
            return Reply.json(wrap("OTP_LOGIN", failure(msg(req, "此手機號碼不適用", "This mobile number is not eligible")), null));
        }
        state.issueOtp(msisdn, "2N");
        return Reply.json(wrap("OTP_LOGIN", pending(), null));
    }

    static Reply resendOtp(Request req, State state) {
        String msisdn = req.param("msisdn");
        String purpose = state.otpPurpose(msisdn);
        JsonObject r = new JsonObject();
        if (purpose == null) {
            r.addProperty("STATUS", "N");
        } else {
            state.issueOtp(msisdn, purpose);
            r.addProperty("STATUS", "Y");
        }
        return Reply.json(wrap("OTP_RESEND", r, null));
    }

    static Reply verifyOtp(Request req, State state) {
        String msisdn = req.param("msisdn");
        String purpose = state.otpPurpose(msisdn);
        if (!state.checkOtp(msisdn, req.param("otp"))) {
            return Reply.json(wrap("OTP_LOGIN", failure(msg(req, "一次性密碼不正確或已過期", "Incorrect or expired one-time password")), null));
        }
        return Reply.json(success(state, "OTP_LOGIN", msisdn, state.account(msisdn), "2N".equals(purpose)));
    }

    /** action 1: ends the session (an already ended one is logged out too). */
    static Reply logout(Request req, State state) {
        state.endSession(req.param("sid"));
        return Reply.json("{\"LOGOUT\":{\"STATUS\":\"Y\"}}");
    }

    /** action 185: a live sid answers Y, else the expired-session reply. */
    static Reply validateSid(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        return Reply.json("{\"SID\":{\"STATUS\":\"Y\",\"MSISDN\":\"" + msisdn + "\"}}");
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("CODE", 1);
        o.addProperty("STATUS", message);
        return o;
    }

    private static JsonObject pending() {
        JsonObject o = new JsonObject();
        o.addProperty("CODE", 0);
        o.addProperty("STATUS", "Y");
        return o;
    }

    private static JsonObject wrap(String key, JsonObject login, JsonObject feature) {
        JsonObject o = new JsonObject();
        o.add(key, login);
        if (feature != null) {
            o.add("FEATURE", feature);
        }
        return o;
    }

    private static JsonObject success(State state, String key, String msisdn, JsonObject acc, boolean numberOnly) {
        State.Session s = state.newSession(msisdn);
        state.record("login " + msisdn + (numberOnly ? " (2N)" : ""));
        JsonObject login = new JsonObject();
        login.addProperty("CODE", 0);
        login.addProperty("STATUS", "Y");
        login.addProperty("SESSION_ID", s.sid);
        login.addProperty("CLIENT_ACCESS_TOKEN", s.accessToken);
        login.addProperty("2N", numberOnly ? "Y" : "N");
        return wrap(key, login, feature(acc));
    }

    /** The FEATURE block of the login replies and of action 9, from the account's "feature". */
    static JsonObject feature(JsonObject acc) {
        JsonObject f = State.obj(acc, "feature").deepCopy();
        JsonElement ids = f.get("ID");
        if (ids == null) {
            f.add("ID", new JsonArray());
        }
        if (!f.has("CUSTOMER_NAME")) {
            f.addProperty("CUSTOMER_NAME", State.str(acc, "name"));
        }
        return f;
    }
}
