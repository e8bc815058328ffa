/*
 * Part of the replacement for the operator's servers (see ReplacementServer): contact-us calls.
 * Shop list (190, corporate shops with isCorporate=true), handset suppliers (195), the address
 * of a position for a network report (801, nearest known place in data.json "places") and the
 * network report itself (800, checked and kept in data.json "networkReports"), and the spam call
 * report of the call manager (650, kept in "spamReports"), and the live-chat FAQ groups (603).
 * The live-chat vendor's attachment download (/brand-a/chat/<file>/download, /brand-b/...): the
 * chat's keys posted as form fields must name a chat of data.json "liveChats" with that file.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ContactUsHandler {

    private ContactUsHandler() {
    }

    static void register() {
        ReplacementServer.action("190", ContactUsHandler::shops);
        ReplacementServer.action("195", ContactUsHandler::suppliers);
        ReplacementServer.action("801", ContactUsHandler::address);
        ReplacementServer.action("800", ContactUsHandler::networkReport);
        ReplacementServer.action("650", ContactUsHandler::spamReport);
        ReplacementServer.action("603", ContactUsHandler::faq);
        ReplacementServer.path("/brand-a/chat/", ContactUsHandler::chatAttachment);
        ReplacementServer.path("/brand-b/chat/", ContactUsHandler::chatAttachment);
    }

    /** 190: every shop (or the corporate centres), in the language asked for kept as both names. */
    static Reply shops(Request req, State state) {
        boolean corp = "true".equalsIgnoreCase(req.param("isCorporate"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (State.flag(s, "corporate") == corp) {
                JsonObject o = s.deepCopy();
                o.remove("corporate");
                list.add(o);
            }
        }
        JsonObject info = new JsonObject();
        info.add("SHOP", list);
        JsonObject r = new JsonObject();
        r.add("SHOP_INFO", info);
        return Reply.json(r);
    }

    static Reply suppliers(Request req, State state) {
        JsonObject info = new JsonObject();
        info.add("HANDSET_SUPPLIER", state.list("handsetSuppliers").deepCopy());
        JsonObject r = new JsonObject();
        r.add("HANDSET_SUPPLIER_INFO", info);
        return Reply.json(r);
    }

    /** 801: the nearest known place to latlng ("lat,lng"), within 2 km, as its address. */
    static Reply address(Request req, State state) {
        if (state.session(req.param("sid")) == null) {
            return Reply.sessionExpired();
        }
        double[] p = latLng(req.param("latlng"));
        if (p == null) {
            return Reply.error("latlng is not a position");
        }
        JsonObject best = null;
        double bestKm = 2;
        for (JsonElement e : state.list("places")) {
            JsonObject pl = e.getAsJsonObject();
            double km = km(p[0], p[1], pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = pl;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("ADDRESS", best == null ? String.format(java.util.Locale.ENGLISH, "%.5f,%.5f", p[0], p[1])
                : State.str(best, req.chinese() ? "address_c" : "address_e"));
        return Reply.json(r);
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 800: a report needs a live session, a location and an issue; it is kept with a reference. */
    static Reply networkReport(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        JsonObject fb = new JsonObject();
        if (msisdn == null) {
            fb.addProperty("STATUS", "FAIL");
            fb.addProperty("MESSAGE", req.chinese() ? "登入逾時，請重新登入" : "Session expired, please log in again");
        } else if (req.param("location").trim().isEmpty() || req.param("issue_cat").trim().isEmpty()) {
            fb.addProperty("STATUS", "FAIL");
            fb.addProperty("MESSAGE", req.chinese() ? "請提供位置及問題類別" : "Please give the location and the issue");
        } else {
            JsonArray reports = state.list("networkReports");
            String ref = String.format("NF%06d", reports.size() + 1);
            JsonObject report = new JsonObject();
            report.addProperty("reference", ref);
            report.addProperty("msisdn", msisdn);
            for (String k : new String[]{"incident_time", "usermobile", "latlng", "location", "environment", "coverage",
                    "issue_cat", "detail", "contact", "mcc", "mnc", "signal", "upload", "download"}) {
                report.addProperty(k, req.param(k));
            }
            reports.add(report);
            state.record("network report " + ref + " from " + msisdn);
            fb.addProperty("STATUS", "OK");
            fb.addProperty("MESSAGE", (req.chinese() ? "多謝你的意見，參考編號 " : "Thank you for your feedback. Reference ") + ref);
        }
        JsonObject r = new JsonObject();
        r.add("NETWORK_FEEDBACK", fb);
        return Reply.json(r);
    }

    /**
     * 650: a spam number report; the number must be a phone number and the category given (one of
     * data.json "spamCategories" when that list is there).
     */
    static Reply spamReport(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        String number = req.param("number").replaceAll("[\\s()+-]", "");
        boolean known = !req.param("category").isEmpty() && state.list("spamCategories").size() == 0;
        for (JsonElement c : state.list("spamCategories")) {
            known |= c.getAsString().equals(req.param("category"));
        }
        JsonObject spam = new JsonObject();
        if (!number.matches("[0-9]{3,15}") || !known) {
            spam.addProperty("STATUS", "FAIL");
            spam.addProperty("MESSAGE", req.chinese() ? "號碼或類別不正確" : "Invalid number or category");
        } else {
            JsonObject report = new JsonObject();
            report.addProperty("reporter", msisdn);
            report.addProperty("number", number);
            report.addProperty("category", req.param("category"));
            state.list("spamReports").add(report);
            state.record("spam report " + number + " by " + msisdn);
            spam.addProperty("STATUS", "OK");
            spam.addProperty("MESSAGE", req.chinese() ? "已收到你的舉報" : "Thank you, your report has been received");
        }
        JsonObject r = new JsonObject();
        r.add("SPAM", spam);
        return Reply.json(r);
    }

    /** 603: the FAQ groups (data.json "faq"), each as {"FAQ":{TITLE_C,TITLE_E,QA:[..]}}; empty groups are left out. */
    static Reply faq(Request req, State state) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("faq")) {
            if (State.arr(e.getAsJsonObject(), "QA").size() > 0) {
                JsonObject o = new JsonObject();
                o.add("FAQ", e.deepCopy());
                list.add(o);
            }
        }
        return Reply.json(list);
    }

    /** A chat attachment: 403 unless chatId and secureKey name a chat, 404 unless it has the file. */
    static Reply chatAttachment(Request req, State state) {
        String[] parts = req.path().split("/");
        if (parts.length != 5 || !"download".equals(parts[4])) {
            return Reply.status(404, "no such file");
        }
        for (JsonElement e : state.list("liveChats")) {
            JsonObject chat = e.getAsJsonObject();
            if (State.str(chat, "chatId").equals(req.param("chatId")) && State.str(chat, "secureKey").equals(req.param("secureKey"))) {
                JsonElement found = chat.has("files") ? chat.getAsJsonObject("files").get(parts[3]) : null;
                if (found == null || !found.isJsonObject()) {
                    return Reply.status(404, "no such file");
                }
                JsonObject file = found.getAsJsonObject();
                return Reply.bytes(State.str(file, "type"), State.str(file, "text").getBytes(java.nio.charset.StandardCharsets.UTF_8))
                        .header("Content-Disposition", "attachment; filename=\"" + State.str(file, "name") + "\";");
            }
        }
        return Reply.status(403, "not a chat of yours");
    }
}
