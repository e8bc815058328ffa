/*
 * Part of the replacement for the operator's servers (see ReplacementServer): the portal calls on
 * the way from the start to the main page: headers.jsp (network check), force update (-10), push
 * token (5), profile refresh (9), service status (11), LianLian badges (400), service URL (299),
 * club points (21), inbox count (407), the Ruby wallet token (1100) and the prepaid SIM slide menu
 * (prepaidMenu).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public final class PortalHandler {

    private PortalHandler() {
    }

    static void register() {
        ReplacementServer.path("/cs/headers.jsp", PortalHandler::headers);
        ReplacementServer.action("-10", PortalHandler::forceUpdate);
        ReplacementServer.action("5", PortalHandler::pushToken);
        ReplacementServer.action("9", PortalHandler::refreshProfile);
        ReplacementServer.action("11", PortalHandler::serviceStatus);
        ReplacementServer.action("400", PortalHandler::lianLian);
        ReplacementServer.action("299", PortalHandler::serviceUrl);
        ReplacementServer.action("21", PortalHandler::clubPoint);
        ReplacementServer.action("407", PortalHandler::inboxCount);
        ReplacementServer.action("1100", PortalHandler::rubyToken);
        ReplacementServer.action("prepaidMenu", PortalHandler::prepaidMenu);
    }

    /**
     * headers.jsp prints the request headers it sees, one JSON object a line. On the operator's
     * mobile network the gateway adds the device's address (x-nokia-sgsnipaddress); data.json
     * "network" "headers" holds the headers that gateway adds here (empty = on Wi-Fi).
     */
    static Reply headers(Request req, State state) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : State.obj(state.section("network"), "headers").entrySet()) {
            sb.append(one(e.getKey(), e.getValue().getAsString()));
        }
        for (Map.Entry<String, String> h : req.headers().entrySet()) {
            sb.append(one(h.getKey(), h.getValue()));
        }
        return Reply.text(sb.toString());
    }

    private static String one(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o + "\n";
    }

    /** -10: YES when the client's versionCode is below data.json app.minVersionCode. */
    static Reply forceUpdate(Request req, State state) {
        long min = state.section("app").has("minVersionCode") ? state.section("app").get("minVersionCode").getAsLong() : 0;
        String v = req.param("version");
        boolean old = false;
        try {
            old = !v.isEmpty() && Long.parseLong(v) < min;
        } catch (NumberFormatException ignored) {
            // a versionName-like value is not compared
        }
        return Reply.json("{\"UPDATE\":{\"STATUS\":\"" + (old ? "YES" : "NO") + "\"}}");
    }

    /** 5: registers (isallow=allow) or removes (block) a device's push token; a given sid must be live. */
    static Reply pushToken(Request req, State state) {
        if (!req.param("sid").isEmpty() && state.session(req.param("sid")) == null) {
            return Reply.sessionExpired();
        }
        String device = req.param("imei");
        String token = req.param("devicetoken");
        if (device.isEmpty() || token.isEmpty()) {
            return Reply.error("imei and devicetoken are required");
        }
        boolean allow = !"block".equalsIgnoreCase(req.param("isallow"));
        state.setPushToken(device, token, allow);
        return Reply.json("{\"PUSH\":{\"STATUS\":\"Y\",\"ISALLOW\":\"" + (allow ? "allow" : "block") + "\"}}");
    }

    /** 9: the account's current FEATURE block and profile, for the app to store again. */
    static Reply refreshProfile(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.sessionExpired();
        }
        JsonObject o = new JsonObject();
        o.add("FEATURE", LoginHandler.feature(acc));
        JsonObject p = new JsonObject();
        p.addProperty("ALIAS", State.str(acc, "nickname"));
        p.addProperty("CUSTOMER_NAME", State.str(acc, "name"));
        o.add("PROFILE", p);
        return Reply.json(o);
    }

    /** 11: whether the account subscribes to a service (account "services": {"10": "Y"}). */
    static Reply serviceStatus(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.sessionExpired();
        }
        String id = req.param("serviceid");
        boolean on = State.flag(State.obj(acc, "services"), id);
        return Reply.json("{\"SERVICE\":{\"ID\":\"" + id + "\",\"STATUS\":\"" + (on ? "Y" : "N") + "\"}}");
    }

    /** 400: the account's 86 Easy (LianLian) subscription, China number and unread count. */
    static Reply lianLian(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.sessionExpired();
        }
        JsonObject ll = State.obj(acc, "lianlian");
        JsonObject o = new JsonObject();
        o.addProperty("subscribed", State.flag(ll, "subscribed") ? "YES" : "NO");
        o.addProperty("unreadCount", ll.has("unreadCount") ? ll.get("unreadCount").getAsInt() : 0);
        o.addProperty("chinaNumber", State.str(ll, "chinaNumber"));
        JsonObject r = new JsonObject();
        r.add("LL", o);
        return Reply.json(r);
    }

    /** 299: the service introduction link of a code (data.json "serviceUrls"). */
    static Reply serviceUrl(Request req, State state) {
        JsonObject item = state.section("serviceUrls").has(req.param("code"))
                ? state.section("serviceUrls").getAsJsonObject(req.param("code")).deepCopy() : null;
        if (item == null) {
            return Reply.json("{}");
        }
        String lang = req.chinese() ? "_c" : "_e";
        for (String k : new String[]{"name", "link"}) {
            if (item.has(k + lang)) {
                item.add(k, item.get(k + lang));
            }
            item.remove(k + "_c");
            item.remove(k + "_e");
        }
        JsonObject intro = new JsonObject();
        intro.add("item", item);
        JsonObject r = new JsonObject();
        r.add("service_intro", intro);
        return Reply.json(r);
    }

    /** 21: club points of the logged-in member (ClubPointInfo). */
    static Reply clubPoint(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        JsonObject o = new JsonObject();
        JsonObject club = acc == null ? null : State.obj(acc, "club");
        if (acc == null || !club.has("memberId")) {
            o.addProperty("code", 1);
            o.addProperty("description", acc == null ? "session expired" : "not a club member");
        } else {
            o.addProperty("code", 0);
            o.addProperty("clubpoint", State.str(club, "points"));
            o.addProperty("memberId", State.str(club, "memberId"));
            o.addProperty("description", "");
        }
        return Reply.json(o);
    }

    /** 407: unread inbox messages of the account (InboxCountInfo); HTTP 401 for an unknown sid. */
    static Reply inboxCount(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        int unread = 0;
        for (JsonElement m : State.arr(acc, "inbox")) {
            if (!State.flag(m.getAsJsonObject(), "read")) {
                unread++;
            }
        }
        return Reply.json("{\"total\":" + unread + "}");
    }

    /** 1100: a signed-looking token for the Ruby wallet, naming the logged-in number. */
    static Reply rubyToken(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return Reply.sessionExpired();
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(("{\"sub\":\"" + s.msisdn + "\",\"iat\":"
                + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8));
        JsonObject token = new JsonObject();
        token.addProperty("TOKEN", head + "." + body + ".");
        JsonObject r = new JsonObject();
        r.addProperty("JWT", token.toString());
        return Reply.json(r);
    }

    /** prepaidMenu: data.json "prepaidMenu" rows for a prepaid line; other lines get no rows. */
    static Reply prepaidMenu(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.sessionExpired();
        }
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        if ("Y".equals(State.str(State.obj(acc, "feature"), "PREPAID_FLAG"))) {
            items = state.list("prepaidMenu").deepCopy();
        }
        JsonObject menu = new JsonObject();
        menu.add("ITEM", items);
        JsonObject r = new JsonObject();
        r.add("MENU", menu);
        return Reply.json(r);
    }
}
