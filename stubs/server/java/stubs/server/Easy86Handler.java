/*
 * Part of the replacement for the operator's servers (see ReplacementServer): the 86 Easy calling
 * platform the SDK (com.obmemex.sdk86easy) talks to.
 *   voip-api.example /sdk/v1/validate   form sessionId, channel, hkNumber -> {"code":"0"} when the
 *                                       session is live for that number and it subscribes
 *   voip-api.example /sdk/v1/userinfo   form data = encrypted userId, hkNumber, changePassword ->
 *                                       the SIP profile ({"code":"0",...}); changePassword=Y issues
 *                                       a new SIP password
 *   voip-api.example /sdk/v1/credit     form data = encrypted hkNumber, calledNumber, callerNumber,
 *                                       callType O|I, duration, sessionId -> {"code","allow","credit","price"}
 *   voip-api.example /sdk/v1/iplocation the country of the device's public IP (network.headers)
 *   xsp.example /com.broadsoft.xsi-actions/v2.0/user/<user>/profile/device/pushnotificationregistrations
 *                                       POST token / DELETE ?token: push registration (Basic auth
 *                                       user:bwPassword, 401 otherwise)
 *   xsp.example .../user/<user>/calls/<callId>  DELETE: releases a ringing call (404 when unknown)
 * "data" is Base64 of a 16-byte IV and AES/CBC/PKCS5 of the query, key shared with the SDK.
 * Data: data.json "easy86" (SIP servers, price, IP ranges) and each account's "lianlian" (chinaNumber,
 * subscribed, credit, sipPassword, bwPassword; pushTokens and calls are kept there too).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Easy86Handler {

    static final String API = "/sdk/v1/";
    static final String XSP = "/com.broadsoft.xsi-actions/v2.0/user/";
    private static final String REQUEST_KEY = "k7Qm2Vx9Lp4Rt8Wz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Easy86Handler() {
    }

    static void register() {
        ReplacementServer.path(API, Easy86Handler::api);
        ReplacementServer.path(XSP, Easy86Handler::xsp);
    }

    static Reply api(Request req, State state) throws Exception {
        switch (req.path().substring(API.length())) {
            case "validate":
                return validate(req, state);
            case "userinfo":
                return userInfo(decrypt(req.param("data")), state);
            case "credit":
                return credit(decrypt(req.param("data")), state);
            case "iplocation":
                return ipLocation(state);
            default:
                return Reply.status(404, "no such call");
        }
    }

    private static Reply validate(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sessionId"));
        JsonObject acc = state.account(req.param("hkNumber"));
        if (msisdn == null || acc == null || state.account(msisdn) != acc) {
            return code("1", "session is not valid for this number");
        }
        if (!State.flag(State.obj(acc, "lianlian"), "subscribed")) {
            return code("2", "not subscribed");
        }
        return code("0", "valid");
    }

    private static Reply userInfo(Map<String, String> q, State state) {
        synchronized (state) {
            JsonObject acc = state.account(q.get("hkNumber"));
            JsonObject ll = acc == null ? null : State.obj(acc, "lianlian");
            if (ll == null || !State.flag(ll, "subscribed") || !chinaNumber(ll).equals(q.get("userId"))) {
                return code("1", "no 86 Easy user " + q.get("userId") + " for this number");
            }
            if ("Y".equals(q.get("changePassword")) || State.str(ll, "sipPassword").isEmpty()) {
                ll.addProperty("sipPassword", String.format("%012d", Math.abs(RANDOM.nextLong() % 1_000_000_000_000L)));
            }
            JsonObject sip = state.section("easy86");
            JsonObject r = new JsonObject();
            r.addProperty("code", "0");
            r.addProperty("description", "success");
            r.addProperty("userName", chinaNumber(ll));
            r.addProperty("sipPassword", State.str(ll, "sipPassword"));
            r.addProperty("sipAuthenUser", chinaNumber(ll));
            r.addProperty("bwPassword", State.str(ll, "bwPassword"));
            for (String k : new String[]{"sipDomain", "sbcIP", "sbcPort", "tunnelIP1", "tunnelPort1", "tunnelIP2", "tunnelPort2",
                    "creditDuration", "creditStartupDuration"}) {
                r.addProperty(k, State.str(sip, k));
            }
            return Reply.json(r);
        }
    }

    /**
     * The remote party must be a mainland number: a mobile 1xxxxxxxxxx or a landline 0 + area +
     * number, after the +86 / 0086 / 00186 / +860086 prefixes are taken off.
     */
    static boolean mainlandNumber(String number) {
        String n = number == null ? "" : number.replace(" ", "");
        for (String prefix : new String[]{"+860086", "00186", "0086", "+86"}) {
            if (n.startsWith(prefix)) {
                n = n.substring(prefix.length());
                break;
            }
        }
        return n.matches("1\\d{10}|0\\d{9,11}");
    }

    private static Reply credit(Map<String, String> q, State state) {
        synchronized (state) {
            JsonObject acc = state.account(q.get("hkNumber"));
            JsonObject ll = acc == null ? null : State.obj(acc, "lianlian");
            if (ll == null || !State.flag(ll, "subscribed")) {
                return code("999", "not subscribed");
            }
            String remote = "I".equals(q.get("callType")) ? q.get("callerNumber") : q.get("calledNumber");
            if (!mainlandNumber(remote)) {
                return code("119", "number not reachable: " + remote);
            }
            double credit = ll.has("credit") ? ll.get("credit").getAsDouble() : 0;
            JsonElement p = state.section("easy86").get("pricePerMinute");
            double price = p == null ? 0 : p.getAsDouble();
            JsonObject r = new JsonObject();
            r.addProperty("code", "0");
            r.addProperty("description", "success");
            r.addProperty("allow", credit > 0 && credit >= price ? "Y" : "N");
            r.addProperty("credit", credit);
            r.addProperty("price", price);
            return Reply.json(r);
        }
    }

    /** The country of the device's public IP (network.headers x-nokia-sgsnipaddress) by easy86.ipCountries. */
    private static Reply ipLocation(State state) {
        synchronized (state) {
            String ip = State.str(State.obj(state.section("network"), "headers"), "x-nokia-sgsnipaddress");
            String country = "";
            for (JsonElement e : State.arr(state.section("easy86"), "ipCountries")) {
                JsonObject range = e.getAsJsonObject();
                if (!ip.isEmpty() && ipValue(ip) >= ipValue(State.str(range, "start")) && ipValue(ip) <= ipValue(State.str(range, "end"))) {
                    country = State.str(range, "country");
                }
            }
            if (country.isEmpty()) {
                return Reply.status(404, "no location for " + ip);
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", "0");
            r.addProperty("country", country);
            return Reply.json(r);
        }
    }

    private static long ipValue(String ip) {
        long v = 0;
        for (String part : ip.split("\\.")) {
            v = v * 256 + Long.parseLong(part);
        }
        return v;
    }

    static Reply xsp(Request req, State state) {
        String rest = req.path().substring(XSP.length());
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return Reply.status(404, "no such call");
        }
        String user = URLDecoder.decode(rest.substring(0, slash), StandardCharsets.UTF_8);
        String what = rest.substring(slash);
        synchronized (state) {
            JsonObject ll = subscriber(state, user);
            String auth = req.header("authorization");
            String expected = ll == null ? null
                    : "Basic " + Base64.getEncoder().encodeToString((user + ":" + State.str(ll, "bwPassword")).getBytes(StandardCharsets.UTF_8));
            if (ll == null || State.str(ll, "bwPassword").isEmpty() || !auth.equals(expected)) {
                return Reply.status(401, "Unauthorized");
            }
            JsonArray tokens = State.arr(ll, "pushTokens");
            if (what.equals("/profile/device/pushnotificationregistrations")) {
                String token = req.param("token");
                if ("POST".equals(req.method())) {
                    if (token.isEmpty()) {
                        return Reply.status(400, "token missing");
                    }
                    if (!tokens.contains(new JsonPrimitive(token))) {
                        tokens.add(token);
                    }
                    return Reply.status(201, "registered");
                } else if ("DELETE".equals(req.method())) {
                    tokens.remove(new JsonPrimitive(token));
                    return Reply.status(200, "unregistered");
                }
            } else if (what.startsWith("/calls/") && "DELETE".equals(req.method())) {
                String callId = URLDecoder.decode(what.substring("/calls/".length()), StandardCharsets.UTF_8);
                JsonArray calls = State.arr(ll, "calls");
                for (JsonElement e : calls) {
                    if (callId.equals(State.str(e.getAsJsonObject(), "callId"))) {
                        calls.remove(e);
                        state.record("86 Easy call " + callId + " released");
                        return Reply.status(200, "released");
                    }
                }
                return Reply.status(404, "no such call");
            }
            return Reply.status(405, "not allowed");
        }
    }

    /**
     * A caller rings the user's mainland number: the platform keeps the call until it is answered
     * or released and returns its id (the push the app then gets carries it).
     */
    public static String ring(State state, String chinaNumber, String caller) {
        synchronized (state) {
            JsonObject ll = subscriber(state, chinaNumber);
            if (ll == null) {
                throw new IllegalArgumentException("no 86 Easy user " + chinaNumber);
            }
            String callId = "call" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            JsonObject call = new JsonObject();
            call.addProperty("callId", callId);
            call.addProperty("caller", caller);
            State.arr(ll, "calls").add(call);
            return callId;
        }
    }

    private static JsonObject subscriber(State state, String chinaNumber) {
        for (Map.Entry<String, JsonElement> e : state.section("accounts").entrySet()) {
            JsonObject ll = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject().getAsJsonObject("lianlian") : null;
            if (ll != null && State.flag(ll, "subscribed") && chinaNumber(ll).equals(chinaNumber)) {
                return ll;
            }
        }
        return null;
    }

    /** The mainland number as the SDK uses it, with its "86". */
    private static String chinaNumber(JsonObject ll) {
        String n = State.str(ll, "chinaNumber");
        return n.isEmpty() || n.startsWith("86") ? n : "86" + n;
    }

    private static Map<String, String> decrypt(String data) throws Exception {
        byte[] all = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(REQUEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
        String query = new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Reply code(String code, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("description", description);
        return Reply.json(r);
    }
}
