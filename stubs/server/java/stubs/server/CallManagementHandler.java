/*
 * Part of the replacement for the operator's servers (see ReplacementServer): the Call Manager.
 *
 * POST https://portal.example/cs/CallManagementServlet, JSON {action, sid, mrt, version, brand,
 * <action>Request:{...}} -> JSON {code, action, desc, <action>Response:{...}} (the shapes of the
 * app's com.alvonex.cs.CallManager.client.simple classes). The user is the account of the portal
 * sid; "mrt" in the body is not trusted. Codes: 1 success, 231 unknown/expired session, 212
 * unknown action or entry, 5290 call filtering not subscribed, 5292 number already listed, 5293
 * list quota full, 5299 VIP number cannot be blocked, 6007 invalid number, 6008 alias too long,
 * 9001 invalid destination number, 9002 invalid e-mail.
 * GET .../CallManagementServlet?chart=7days|3months|top5&sid=..: a PNG bar chart of the user's
 * blocked calls. (The spam report, portal action 650, is ContactUsHandler's; its categories,
 * data.json "spamCategories", are the ids of the categories here.)
 *
 * State per account, in data.json accounts.<number>.callManager (forwarding, SMS forwarding,
 * filtering settings, black/white lists, blocked calls with "hoursAgo"); the categories are in
 * the top-level "callManager" section. Call filtering is subscribed when the account's
 * services."10" is "Y".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the Call Manager endpoint. It decodes the posted JSON, resolves the sid to an account and
 * passes the action to handle, which reads and edits that account's callManager object in place
 * and fills the response bean. Forwarding and SMS-forwarding actions skip the call filtering
 * check. Every filtering action must first pass it, and then goes through helpers such as schedule
 * and putNumber, which validate before they change anything. Each blocked call gets a fixed
 * blockTimestamp the first time blockedCalls reads it, from hoursAgo and one load time per State.
 * The statistics totals and the PNG chart are both computed from those timestamps, and action
 * handling and chart collection run while holding the State's monitor.
 */
final class CallManagementHandler {

    static final int SUCCESS = 1;
    static final int SESSION_INVALID = 231;
    static final int GENERAL = 212;
    /**
     * Named for the profile, but returned whenever a needed subscription is missing: SMS
     * forwarding, call filtering (services "10"), or a black or white list's own subscribed flag.
     */
    static final int PROFILE_NOT_FOUND = 5290;
    static final int ALREADY_LISTED = 5292;
    static final int QUOTA_FULL = 5293;
    static final int VIP_CANNOT_BLOCK = 5299;
    static final int INVALID_NUMBER = 6007;
    static final int ALIAS_TOO_LONG = 6008;
    static final int INVALID_DEST = 9001;
    static final int INVALID_EMAIL = 9002;

    /**
     * Milliseconds, matching System.currentTimeMillis. DAY is 86,400,000, and windows such as 90 *
     * DAY rely on these being long.
     */
    static final long HOUR = 3_600_000L;
    static final long DAY = 24 * HOUR;
    /**
     * The forward kinds accepted as forwardType, matched with exact case. Their lowercase forms
     * are the keys of the status response.
     */
    static final List<String> FORWARD_TYPES = Arrays.asList("CFU", "CFB", "CFNR", "CFNA");

    /** Seeded blocked calls are placed relative to when the server data was read. */
    private static final Map<State, Long> LOADED = new java.util.WeakHashMap<>();

    private CallManagementHandler() {
    }

    /**
     * Binds one path for both kinds of request: the JSON POSTs and the chart GETs.
     */
    static void register() {
        ReplacementServer.path("/cs/CallManagementServlet", CallManagementHandler::servlet);
    }

    /**
     * A chart query parameter takes priority, so a request with ?chart= is answered as an image
     * and its body is never parsed.
     */
    static Reply servlet(Request req, State state) throws Exception {
        if (req.has("chart")) {
            return chart(req, state);
        }
        // A body that is not a JSON object makes Gson throw, and the exception leaves servlet
        // instead of becoming an error code.
        JsonObject in = JsonParser.parseString(new String(req.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        String action = State.str(in, "action");
        JsonObject out = new JsonObject();
        JsonObject account = state.sessionAccount(State.str(in, "sid"));
        synchronized (state) {
            // With an unknown session, handle is skipped and the code is 231, but the action name
            // is still echoed back.
            int code = account == null ? SESSION_INVALID : handle(action, in, account, out, state);
            out.addProperty("code", code);
            out.addProperty("action", action);
            // desc is only "OK" or text such as "error 6007", so clients must branch on code.
            out.addProperty("desc", code == SUCCESS ? "OK" : "error " + code);
            // Only successful actions whose names do not start with "get" are recorded. A failed
            // change, or any read such as getBlackList, leaves no record.
            if (code == SUCCESS && !action.startsWith("get")) {
                state.record("callmanager " + action + " " + State.str(account, "name"));
            }
        }
        return Reply.json(out);
    }

    /**
     * Edits the account's callManager object in place, so a change is seen by the next request.
     * Response beans are added to out only on paths that return SUCCESS.
     */
    private static int handle(String action, JsonObject in, JsonObject account, JsonObject out, State state) {
        JsonObject cm = State.obj(account, "callManager");
        JsonObject filtering = State.obj(cm, "filtering");
        switch (action) {
            // Lists each type in FORWARD_TYPES order under its lowercase key (for example "cfnr"
            // for CFNR), then the SMS forwarding settings; smsStorage is always an empty object.
            case "getCallSMSForwardStatus": {
                JsonObject r = new JsonObject();
                for (String type : FORWARD_TYPES) {
                    JsonObject f = State.obj(State.obj(cm, "forward"), type);
                    r.add(type.toLowerCase(), bean("activated", State.flag(f, "activated"), "forwardTo", State.str(f, "forwardTo")));
                }
                JsonObject sms = State.obj(cm, "smsForwarding");
                r.add("smsForwarding", bean("subscribed", State.flag(sms, "subscribed"), "activated", State.flag(sms, "activated"),
                        "destNumber", State.str(sms, "destNumber"), "destEmail", State.str(sms, "destEmail")));
                r.add("smsStorage", new JsonObject());
                out.add("getCallSmsForwardStatusResponse", r);
                return SUCCESS;
            }
            case "enableCallForward": {
                JsonObject rq = State.obj(in, "enableCallForwardRequest");
                String type = State.str(rq, "forwardType");
                // Spaces are removed before validation, so "9123 4567" becomes "91234567" and
                // passes the check of 8 to 15 digits with an optional leading plus.
                String dest = State.str(rq, "destNumber").replace(" ", "");
                // The type is checked before the number, so a bad type together with a bad number
                // gives 212, not 9001.
                if (!FORWARD_TYPES.contains(type)) {
                    return GENERAL;
                }
                if (!dest.matches("\\+?\\d{8,15}")) {
                    return INVALID_DEST;
                }
                JsonObject f = State.obj(State.obj(cm, "forward"), type);
                f.addProperty("activated", true);
                f.addProperty("forwardTo", dest);
                // The response echoes the number with spaces removed, not the one sent.
                out.add("enableCallForwardResponse", bean("destNumber", dest));
                return SUCCESS;
            }
            case "disableCallForward": {
                String type = State.str(State.obj(in, "disableCallForwardRequest"), "forwardType");
                if (!FORWARD_TYPES.contains(type)) {
                    return GENERAL;
                }
                JsonObject f = State.obj(State.obj(cm, "forward"), type);
                // Disabling also clears the target, and it succeeds even when the type was already
                // off.
                f.addProperty("activated", false);
                f.addProperty("forwardTo", "");
                return SUCCESS;
            }
            // Unlike call forwarding, SMS forwarding needs its own subscribed flag. Without it the
            // code is 5290 before any input is read.
            case "enableSMSForward": {
                JsonObject sms = State.obj(cm, "smsForwarding");
                if (!State.flag(sms, "subscribed")) {
                    return PROFILE_NOT_FOUND;
                }
                JsonObject rq = State.obj(in, "enableSMSForwardRequest");
                String number = State.str(rq, "destNumber").replace(" ", "");
                String email = State.str(rq, "destEmail").trim();
                if (!email.isEmpty()) {
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        return INVALID_EMAIL;
                    }
                    number = "";
                } else if (!number.matches("\\+?\\d{8,15}")) {
                    return INVALID_DEST;
                }
                sms.addProperty("activated", true);
                sms.addProperty("destNumber", number);
                sms.addProperty("destEmail", email);
                // The response names only the destination that was kept.
                out.add("enableSMSForwardResponse", email.isEmpty() ? bean("destNumber", number) : bean("destEmail", email));
                return SUCCESS;
            }
            // Succeeds without checking the SMS subscription, and clears both destinations.
            case "disableSMSForward": {
                JsonObject sms = State.obj(cm, "smsForwarding");
                sms.addProperty("activated", false);
                sms.addProperty("destNumber", "");
                sms.addProperty("destEmail", "");
                return SUCCESS;
            }
            // Every other action falls through to the filtering switch. An unknown action
            // therefore gets 5290, not 212, when filtering is not subscribed.
            default:
                break;
        }

        // everything below is call filtering
        if (!"Y".equalsIgnoreCase(State.str(State.obj(account, "services"), "10"))) {
            // The services "10" value is compared ignoring case, so "y" also counts as subscribed.
            return PROFILE_NOT_FOUND;
        }
        // These are the list settings objects (subscription, quota, schedule) under filtering. The
        // entries themselves are the cm arrays with the same names.
        JsonObject black = State.obj(filtering, "blacklist");
        JsonObject white = State.obj(filtering, "whitelist");
        switch (action) {
            // totalInLast7Days counts blocked calls whose timestamp falls within 7 days before
            // now.
            case "getCallFilteringProfile": {
                JsonObject r = new JsonObject();
                r.add("btb", bean("activated", State.flag(filtering, "btb")));
                r.add("systemBlackList", bean("followed", State.flag(filtering, "followSystemBlackList")));
                r.add("blacklist", listSettings(black, State.arr(cm, "blacklist")));
                r.add("whitelist", listSettings(white, State.arr(cm, "whitelist")));
                r.add("blockedCall", bean("totalInLast7Days", blockedSince(cm, state, 7 * DAY)));
                out.add("getCallFilteringProfileResponse", r);
                return SUCCESS;
            }
            case "enableBTB":
            case "disableBTB":
                // The action name decides the stored value: enableBTB stores true and disableBTB
                // stores false.
                filtering.addProperty("btb", action.startsWith("enable"));
                return SUCCESS;
            case "followSystemBlackList":
            case "unfollowSystemBlackList":
                filtering.addProperty("followSystemBlackList", action.startsWith("follow"));
                return SUCCESS;
            // Enabling needs the list's own subscribed flag and valid start and end times; see
            // schedule.
            case "enableBlackList":
                return schedule(black, State.obj(in, "enableBlackListRequest"));
            case "enableWhiteList":
                return schedule(white, State.obj(in, "enableWhiteListRequest"));
            case "disableBlackList":
            case "disableWhiteList": {
                // Disabling needs no list subscription and removes the schedule outright, so the
                // profile then shows no startTime or endTime.
                JsonObject list = action.equals("disableBlackList") ? black : white;
                list.addProperty("activated", false);
                list.addProperty("allDay", false);
                list.remove("startTime");
                list.remove("endTime");
                return SUCCESS;
            }
            case "getBlackList":
            case "getWhiteList": {
                boolean isBlack = action.equals("getBlackList");
                JsonArray contacts = new JsonArray();
                // Both lists share one response shape. putNumber writes a categoryID only on
                // black-list entries and a vip flag only on white-list entries.
                for (JsonElement e : State.arr(cm, isBlack ? "blacklist" : "whitelist")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject cat = category(state, State.str(c, "categoryID"));
                    contacts.add(bean("phoneNumber", State.str(c, "phoneNumber"), "alias", State.str(c, "alias"),
                            "categoryNameChi", State.str(cat, "name_c"), "categoryNameEng", State.str(cat, "name_e"),
                            "vip", State.flag(c, "vip")));
                }
                JsonObject r = new JsonObject();
                r.add("contact", contacts);
                out.add(isBlack ? "getBlackListResponse" : "getWhiteListResponse", r);
                return SUCCESS;
            }
            case "getBlackListCategory": {
                // Only "zh" selects the Chinese names; any other language value gives the English
                // ones.
                String key = "zh".equals(State.str(State.obj(in, "getBlackListCategoryRequest"), "language")) ? "name_c" : "name_e";
                JsonArray cats = new JsonArray();
                // Categories are in the top-level section shared by every account, and are listed
                // in stored order.
                for (JsonElement e : State.arr(state.section("callManager"), "categories")) {
                    cats.add(bean("id", State.str(e.getAsJsonObject(), "id"), "name", State.str(e.getAsJsonObject(), key)));
                }
                JsonObject r = new JsonObject();
                r.add("category", cats);
                out.add("getBlackListCategoryResponse", r);
                return SUCCESS;
            }
            // With old set to null, putNumber adds a new entry; the validation and quota rules are
            // there.
            case "addCFSNumber": {
                JsonObject rq = State.obj(in, "addCFSNumberRequest");
                return putNumber(cm, state, null, rq);
            }
            case "updateCFSNumber": {
                JsonObject rq = State.obj(in, "updateCFSNumberRequest");
                String old = State.str(rq, "oldNumber");
                // The old number may be on either list. The request's block/accept flags decide
                // which list it ends up on, so an update can move a number between lists.
                if (find(State.arr(cm, "blacklist"), old) < 0 && find(State.arr(cm, "whitelist"), old) < 0) {
                    return GENERAL;
                }
                return putNumber(cm, state, old, rq);
            }
            case "deleteCFSNumber": {
                JsonObject rq = State.obj(in, "deleteCFSNumberRequest");
                // The black flag picks the list; when it is false the white list is searched. A
                // number held only on the other list gives 212.
                JsonArray list = State.arr(cm, State.flag(rq, "black") ? "blacklist" : "whitelist");
                int i = find(list, State.str(rq, "phoneNumber"));
                if (i < 0) {
                    return GENERAL;
                }
                list.remove(i);
                return SUCCESS;
            }
            // Entries come newest first from blockedCalls, using the timestamp fixed on first read
            // rather than one recomputed from hoursAgo.
            case "getBlockedCallLogs": {
                JsonArray entries = new JsonArray();
                for (JsonObject b : blockedCalls(cm, state)) {
                    JsonObject cat = category(state, State.str(b, "categoryID"));
                    entries.add(bean("phoneNumber", State.str(b, "phoneNumber"), "categoryNameChi", State.str(cat, "name_c"),
                            "categoryNameEng", State.str(cat, "name_e"), "blockTimestamp", b.get("blockTimestamp").getAsLong(),
                            "fromGlobalList", State.flag(b, "fromGlobalList")));
                }
                JsonObject r = new JsonObject();
                r.add("blockedCallEntry", entries);
                out.add("getBlockedCallLogsResponse", r);
                return SUCCESS;
            }
            case "getBlockedCallStatistic": {
                // The chart links are relative query strings that reuse the caller's sid, so
                // fetching one reaches chart on this same path with the same session.
                String sid = State.str(in, "sid");
                JsonObject r = new JsonObject();
                r.add("sevenDaysStatistic", bean("total", blockedSince(cm, state, 7 * DAY), "chart", "?chart=7days&sid=" + sid));
                // 90 days matches the chart's three bars of 30 days each.
                r.add("threeMonthsStatistic", bean("total", blockedSince(cm, state, 90 * DAY), "chart", "?chart=3months&sid=" + sid));
                r.add("topFiveCategoriesBlocked", bean("chart", "?chart=top5&sid=" + sid));
                out.add("getBlockedCallStatisticResponse", r);
                return SUCCESS;
            }
            default:
                // Reached only with filtering subscribed, so an unknown action gets 212 here.
                return GENERAL;
        }
    }

    /** The list settings as the profile shows them; "used" is the list's size. */
    private static JsonObject listSettings(JsonObject settings, JsonArray entries) {
        // A list without quota reports quota 0, which putNumber treats as full. For example, 3
        // entries with quota 5 show used 3 and quota 5.
        JsonObject r = bean("subscribed", State.flag(settings, "subscribed"), "activated", State.flag(settings, "activated"),
                "allDay", State.flag(settings, "allDay"), "used", entries.size(), "quota", settings.has("quota") ? settings.get("quota").getAsInt() : 0);
        // The times are copied only when set, so a disabled list leaves them out.
        for (String k : new String[]{"startTime", "endTime"}) {
            if (settings.has(k)) {
                r.add(k, settings.get(k));
            }
        }
        return r;
    }

    /**
     * Shared by both lists. The subscription is checked before the times, and any failure leaves
     * the stored schedule untouched.
     */
    private static int schedule(JsonObject list, JsonObject rq) {
        if (!State.flag(list, "subscribed")) {
            return PROFILE_NOT_FOUND;
        }
        // A time without hour or minute fails validTime and gives 212.
        JsonObject start = State.obj(rq, "startTime");
        JsonObject end = State.obj(rq, "endTime");
        if (!validTime(start) || !validTime(end)) {
            return GENERAL;
        }
        list.addProperty("activated", true);
        // allDay is stored next to the times rather than replacing them, so start and end are kept
        // even for an all-day list.
        list.addProperty("allDay", State.flag(rq, "allDay"));
        list.add("startTime", start);
        list.add("endTime", end);
        return SUCCESS;
    }

    /**
     * Accepts 0:00 through 23:59, so hour 24 or minute 60 fails; getAsInt throws on values that
     * are not numbers.
     */
    private static boolean validTime(JsonObject t) {
        return t.has("hour") && t.has("minute") && t.get("hour").getAsInt() >= 0 && t.get("hour").getAsInt() < 24
                && t.get("minute").getAsInt() >= 0 && t.get("minute").getAsInt() < 60;
    }

    /**
     * Adds (old == null) or replaces an entry: block -> black list, accept -> white list. A number
     * is on one list only; a VIP of the white list cannot be blocked.
     */
    private static int putNumber(JsonObject cm, State state, String old, JsonObject rq) {
        // Exactly one of block and accept must be true; both or neither give 212.
        boolean block = State.flag(rq, "block");
        if (block == State.flag(rq, "accept")) {
            return GENERAL;
        }
        // Adds read phoneNumber and updates read newNumber. After spaces are removed the number
        // must be exactly 8 digits, so "+85291234567" fails with 6007.
        String number = State.str(rq, old == null ? "phoneNumber" : "newNumber").replace(" ", "");
        String alias = State.str(rq, "alias");
        if (!number.matches("\\d{8}")) {
            return INVALID_NUMBER;
        }
        // The alias limit depends on its characters: all ASCII allows 50, and any char of 128 or
        // above caps it at 16. A 20-character ASCII alias passes, but the same length with one
        // accented letter gives 6008.
        if (alias.length() > (alias.chars().allMatch(c -> c < 128) ? 50 : 16)) {
            return ALIAS_TOO_LONG;
        }
        JsonArray black = State.arr(cm, "blacklist");
        JsonArray white = State.arr(cm, "whitelist");
        JsonArray target = block ? black : white;
        // Only blocked entries need a category, and it must match an id among the top-level
        // categories.
        if (block && category(state, State.str(rq, "categoryID")) == null) {
            return GENERAL;
        }
        // The duplicate checks run only when the number changes, so an update that keeps its
        // number skips them. The VIP check comes first, so blocking a white-list VIP gives 5299
        // rather than 5292.
        if (!number.equals(old)) {
            int w = find(white, number);
            if (block && w >= 0 && State.flag(white.get(w).getAsJsonObject(), "vip")) {
                return VIP_CANNOT_BLOCK;
            }
            if (w >= 0 || find(black, number) >= 0) {
                return ALREADY_LISTED;
            }
        }
        // moves is true when an update targets the list that does not hold the old number. Only
        // adds and such moves are checked against the quota, so an edit within the same list
        // succeeds even when that list is full.
        boolean moves = old != null && find(target, old) < 0;
        if (old == null || moves) {
            JsonObject settings = State.obj(State.obj(cm, "filtering"), block ? "blacklist" : "whitelist");
            // A list with no quota counts as quota 0 and is always full. With quota 2 and 2
            // entries, an add fails with 5293.
            if (target.size() >= (settings.has("quota") ? settings.get("quota").getAsInt() : 0)) {
                return QUOTA_FULL;
            }
        }
        // The old entry is removed only after every check has passed, so a failed update leaves
        // both lists unchanged. updateCFSNumber has already confirmed that old is on one of them.
        if (old != null) {
            int i = find(black, old);
            if (i >= 0) {
                black.remove(i);
            } else {
                white.remove(find(white, old));
            }
        }
        // The entry is appended to the target list, so an update also moves the number to the end.
        JsonObject entry = bean("phoneNumber", number, "alias", alias);
        if (block) {
            entry.addProperty("categoryID", State.str(rq, "categoryID"));
        } else {
            entry.addProperty("vip", State.flag(rq, "vip"));
        }
        target.add(entry);
        return SUCCESS;
    }

    /**
     * Compares phoneNumber exactly, without removing spaces from the search key, and returns the
     * first match or -1.
     */
    private static int find(JsonArray list, String number) {
        for (int i = 0; i < list.size(); i++) {
            if (State.str(list.get(i).getAsJsonObject(), "phoneNumber").equals(number)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the top-level categories on every call and returns null when no id matches.
     */
    private static JsonObject category(State state, String id) {
        for (JsonElement e : State.arr(state.section("callManager"), "categories")) {
            if (State.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account's blocked calls, newest first, each with its blockTimestamp. */
    private static List<JsonObject> blockedCalls(JsonObject cm, State state) {
        // LOADED is keyed on the State instance, so each data set gets one reference time, taken
        // at its first blocked-call read. The lock is needed because WeakHashMap is not
        // synchronized, and the weak key lets the entry go once that State is no longer
        // referenced.
        long loaded;
        synchronized (LOADED) {
            loaded = LOADED.computeIfAbsent(state, s -> System.currentTimeMillis());
        }
        List<JsonObject> calls = new ArrayList<>();
        for (JsonElement e : State.arr(cm, "blockedCalls")) {
            JsonObject b = e.getAsJsonObject();
            // The timestamp is written into the stored entry once, so later reads keep it. For
            // example, hoursAgo 1.5 with load time T gives T - 5,400,000.
            if (!b.has("blockTimestamp")) {
                b.addProperty("blockTimestamp", loaded - (long) (b.get("hoursAgo").getAsDouble() * HOUR));
            }
            calls.add(b);
        }
        // Sorts by descending timestamp. Only the returned list is reordered; the stored array
        // keeps its order.
        calls.sort((a, b) -> Long.compare(b.get("blockTimestamp").getAsLong(), a.get("blockTimestamp").getAsLong()));
        return calls;
    }

    private static int blockedSince(JsonObject cm, State state, long period) {
        // Counts calls at or after now minus the period. With 7 * DAY, a call blocked 6.9 days ago
        // counts and one from 7.1 days ago does not.
        long from = System.currentTimeMillis() - period;
        int n = 0;
        for (JsonObject b : blockedCalls(cm, state)) {
            if (b.get("blockTimestamp").getAsLong() >= from) {
                n++;
            }
        }
        return n;
    }

    /** A bar chart of blocked calls: per day (7), per 30 days (3) or per top category (5). */
    static Reply chart(Request req, State state) throws Exception {
        // The chart checks the session itself because it bypasses the JSON path, so a bad sid
        // gives 403 rather than code 231.
        JsonObject account = state.sessionAccount(req.param("sid"));
        if (account == null) {
            return Reply.status(403, "unknown session");
        }
        long now = System.currentTimeMillis();
        int[] bars;
        synchronized (state) {
            List<JsonObject> calls = blockedCalls(State.obj(account, "callManager"), state);
            switch (req.param("chart")) {
                case "7days":
                case "3months": {
                    // The bar index is the number of whole steps back from now, and the last bar
                    // is the most recent. A call 30 hours old in 7days has i = 1 and is drawn in
                    // the second-to-last bar; calls older than all the bars are dropped.
                    long step = req.param("chart").equals("7days") ? DAY : 30 * DAY;
                    bars = new int[req.param("chart").equals("7days") ? 7 : 3];
                    for (JsonObject b : calls) {
                        int i = (int) ((now - b.get("blockTimestamp").getAsLong()) / step);
                        if (i >= 0 && i < bars.length) {
                            bars[bars.length - 1 - i]++;
                        }
                    }
                    break;
                }
                case "top5": {
                    Map<String, Integer> byCategory = new LinkedHashMap<>();
                    for (JsonObject b : calls) {
                        // Counts calls per categoryID and keeps the five largest counts in
                        // descending order. Only bar heights are drawn, with no category names.
                        byCategory.merge(State.str(b, "categoryID"), 1, Integer::sum);
                    }
                    bars = byCategory.values().stream().sorted((a, b) -> b - a).limit(5).mapToInt(Integer::intValue).toArray();
                    break;
                }
                default:
                    // An unknown chart name gives 404 and no image.
                    return Reply.status(404, "no such chart");
            }
        }
        int w = 300;
        int h = 150;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        // Bars are scaled to the largest value, at least 1, so an empty or all-zero set draws no
        // bars instead of dividing by zero. Counts 2 and 4 give heights 70 and 140 in the
        // 150-pixel image.
        int max = Math.max(1, Arrays.stream(bars).max().orElse(1));
        // Each bar gets an equal slot of the 300-pixel width and fills the middle half of it. With
        // 7 bars, the slot is 42 pixels and each bar is 21 wide, starting 10 pixels in.
        int slot = w / Math.max(1, bars.length);
        g.setColor(new Color(0x7B1FA2));
        for (int i = 0; i < bars.length; i++) {
            int bh = (h - 10) * bars[i] / max;
            g.fillRect(i * slot + slot / 4, h - bh, slot / 2, bh);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** A JSON object from name, value pairs (strings, numbers, booleans or JSON elements). */
    private static JsonObject bean(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
