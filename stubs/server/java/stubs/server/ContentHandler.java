/*
 * Part of the replacement for the operator's servers (see ReplacementServer): content and
 * self-service calls. WhatsApp sticker list (295) and pack zips (/cs/sticker/<id>.zip, built from
 * stubs/server/stickers/<id>), What's new (210), VAS tabs (188), info & support (297), service
 * introduction (298), web page pre-flight (4), number on mobile data (7), eSIM (esimEligible,
 * esimInfo, esimNew, esimRedownload) and carrier billing eligibility (dcbEligible).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentHandler {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ContentHandler() {
    }

    static void register() {
        ReplacementServer.action("295", ContentHandler::stickerList);
        ReplacementServer.path("/cs/sticker/", ContentHandler::stickerZip);
        ReplacementServer.action("210", ContentHandler::whatsNew);
        ReplacementServer.action("188", ContentHandler::vasTabs);
        ReplacementServer.action("297", (req, state) -> items(req, state, "intro_support", "introSupport"));
        ReplacementServer.action("298", (req, state) -> items(req, state, "service_intro", "serviceIntro"));
        ReplacementServer.action("4", ContentHandler::preflight);
        ReplacementServer.action("7", ContentHandler::mobileNumber);
        ReplacementServer.action("esimEligible", ContentHandler::esimEligible);
        ReplacementServer.action("esimInfo", ContentHandler::esimInfo);
        ReplacementServer.action("esimNew", ContentHandler::esimNew);
        ReplacementServer.action("esimRedownload", ContentHandler::esimRedownload);
        ReplacementServer.action("dcbEligible", ContentHandler::dcbEligible);
    }

    // ---- stickers

    /** 295: the packs of data.json "stickers" whose files exist; "loginOnly" packs need a live sid. */
    static Reply stickerList(Request req, State state) {
        boolean loggedIn = state.session(req.param("sid")) != null;
        JsonArray items = new JsonArray();
        for (JsonElement e : state.list("stickers")) {
            JsonObject p = e.getAsJsonObject();
            String id = State.str(p, "id");
            if ((loggedIn || !State.flag(p, "loginOnly")) && new File(State.dir(), "stickers/" + id + "/contents.json").exists()) {
                JsonObject o = p.deepCopy();
                o.remove("loginOnly");
                o.addProperty("download_link", "https://api.example/cs/sticker/" + id + ".zip");
                items.add(o);
            }
        }
        JsonObject wss = new JsonObject();
        wss.add("item", items);
        wss.addProperty("item_count", items.size());
        JsonObject r = new JsonObject();
        r.add("wss", wss);
        return Reply.json(r);
    }

    /** /cs/sticker/<id>.zip: the pack folder zipped (contents.json at the root). */
    static Reply stickerZip(Request req, State state) throws Exception {
        String name = req.path().substring("/cs/sticker/".length());
        if (!name.matches("[A-Za-z0-9_-]+\\.zip")) {
            return Reply.status(404, "no such pack");
        }
        File root = new File(State.dir(), "stickers/" + name.substring(0, name.length() - 4));
        if (!new File(root, "contents.json").exists()) {
            return Reply.status(404, "no such pack");
        }
        List<File> files = new ArrayList<>();
        collect(root, files);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return Reply.bytes("application/zip", out.toByteArray());
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        java.util.Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    // ---- news, VAS, introductions

    /** 210: mass news for guests and mass customers, corporate news for corporate customers. */
    static Reply whatsNew(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        boolean corp = acc != null && "corp".equalsIgnoreCase(State.str(State.obj(acc, "feature"), "MassCorp"));
        JsonArray items = new JsonArray();
        for (JsonElement e : state.list("news")) {
            JsonObject n = e.getAsJsonObject();
            if (State.flag(n, corp ? "CORPORATE" : "MASS")) {
                JsonObject o = n.deepCopy();
                String lang = req.chinese() ? "_C" : "_E";
                for (String k : new String[]{"TITLE", "CONTENT", "HTMLCODE"}) {
                    if (o.has(k + lang)) {
                        o.add(k, o.get(k + lang));
                    }
                    o.remove(k + "_C");
                    o.remove(k + "_E");
                }
                items.add(o);
            }
        }
        JsonObject news = new JsonObject();
        news.add("ITEM", items);
        JsonObject r = new JsonObject();
        r.add("NEWS", news);
        return Reply.json(r);
    }

    /** 188: the VAS tabs in their order, names in the language asked for. */
    static Reply vasTabs(Request req, State state) {
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonElement e : state.list("vasTabs")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("NAME", State.str(t, req.chinese() ? "NAME_C" : "NAME_E"));
            o.addProperty("NEEDLOGIN", State.str(t, "NEEDLOGIN"));
            o.addProperty("URL", State.str(t, "URL"));
            o.addProperty("ORDER", t.get("ORDER").getAsInt());
            tabs.add(o);
        }
        tabs.sort((a, b) -> a.get("ORDER").getAsInt() - b.get("ORDER").getAsInt());
        JsonArray arr = new JsonArray();
        tabs.forEach(arr::add);
        JsonObject page = new JsonObject();
        page.add("TAB", arr);
        JsonObject r = new JsonObject();
        r.add("MOBILE_VAS_PAGE", page);
        return Reply.json(r);
    }

    /** 297 / 298: {key:{item:[{id,name,link,inapp}]}} from a data.json list, in one language. */
    static Reply items(Request req, State state, String key, String listName) {
        if (!req.param("sid").isEmpty() && state.session(req.param("sid")) == null) {
            return Reply.sessionExpired();
        }
        JsonArray items = new JsonArray();
        String lang = req.chinese() ? "_c" : "_e";
        for (JsonElement e : state.list(listName)) {
            JsonObject i = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", State.str(i, "id"));
            o.addProperty("name", State.str(i, "name" + lang));
            o.addProperty("link", State.str(i, "link" + lang));
            o.addProperty("inapp", State.str(i, "inapp"));
            items.add(o);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("item", items);
        JsonObject r = new JsonObject();
        r.add(key, wrap);
        return Reply.json(r);
    }

    /** 4: the check a web page makes before it opens; a given sid must still be live. */
    static Reply preflight(Request req, State state) {
        if (!req.param("sid").isEmpty() && state.session(req.param("sid")) == null) {
            return Reply.sessionExpired();
        }
        return Reply.json("{\"SETTING_LINKS\":{\"LINK\":{\"URL\":\"\"}}}");
    }

    /** 7: the number the mobile network gateway knows (data.json network.msisdn, empty on Wi-Fi). */
    static Reply mobileNumber(Request req, State state) {
        JsonObject r = new JsonObject();
        r.addProperty("MSISDN", State.str(state.section("network"), "msisdn"));
        return Reply.json(r);
    }

    // ---- eSIM and carrier billing (status.code 0 = done, 2000 = in progress, others = errors)

    private static JsonObject status(int code, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("status", s);
        return r;
    }

    static Reply esimEligible(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        JsonObject r = status(0, "");
        r.addProperty("eligible", State.flag(State.obj(acc, "esim"), "eligible"));
        return Reply.json(r);
    }

    private static JsonObject esimReply(JsonObject esim, int code, String message) {
        JsonObject r = status(code, message);
        r.addProperty("iccid", State.str(esim, "iccid"));
        r.addProperty("state", State.str(esim, "state"));
        r.addProperty("isESIM", State.flag(esim, "isESIM"));
        r.addProperty("qrcodeString", State.str(esim, "activationCode"));
        return r;
    }

    static Reply esimInfo(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        JsonObject esim = State.obj(acc, "esim");
        if (State.str(esim, "iccid").isEmpty()) {
            return Reply.json(esimReply(esim, 1001, "no SIM on record"));
        }
        return Reply.json(esimReply(esim, "PENDING".equals(State.str(esim, "state")) ? 2000 : 0, ""));
    }

    /** esimNew: an eligible number gets a new eSIM profile (a new ICCID and activation code). */
    static Reply esimNew(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        JsonObject esim = State.obj(acc, "esim");
        if (!State.flag(esim, "eligible")) {
            return Reply.json(esimReply(esim, 1003, "not eligible"));
        }
        if ("PENDING".equals(State.str(esim, "state"))) {
            return Reply.json(esimReply(esim, 2000, "in progress"));
        }
        esim.addProperty("iccid", "8985200" + String.format("%012d", Math.abs(RANDOM.nextLong()) % 1_000_000_000_000L));
        esim.addProperty("isESIM", true);
        esim.addProperty("state", "PENDING");
        esim.addProperty("activationCode", activation());
        state.record("esim new " + esim.get("iccid").getAsString());
        return Reply.json(esimReply(esim, 0, ""));
    }

    /** esimRedownload: the account's own eSIM ICCID gets a fresh activation code. */
    static Reply esimRedownload(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        JsonObject esim = State.obj(acc, "esim");
        if (!State.flag(esim, "isESIM") || !State.str(esim, "iccid").equals(req.param("iccid"))) {
            return Reply.json(esimReply(esim, 1002, "ICCID does not belong to this number"));
        }
        esim.addProperty("activationCode", activation());
        esim.addProperty("state", "PENDING");
        return Reply.json(esimReply(esim, 0, ""));
    }

    private static String activation() {
        return "LPA:1$smdp.api.example$" + Long.toHexString(RANDOM.nextLong()).toUpperCase();
    }

    /** dcbEligible: carrier billing for postpaid numbers flagged "dcb". */
    static Reply dcbEligible(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.status(401, "session expired");
        }
        boolean ok = State.flag(acc, "dcb") && !"Y".equals(State.str(State.obj(acc, "feature"), "PREPAID_FLAG"));
        return Reply.json(status(ok ? 0 : 1004, ok ? "" : "not eligible"));
    }
}
