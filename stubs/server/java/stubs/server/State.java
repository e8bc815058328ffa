/*
 * Part of the replacement for the operator's servers (see ReplacementServer): everything the
 * server knows, in memory, seeded from stubs/server/data.json. Accounts are kept as the JSON
 * objects of the data file (so each area reads and updates its own fields there); sessions,
 * OTPs, push tokens and uploaded pictures live beside them. Tests read it through
 * ReplacementServer.state().
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class State {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    /** A login session: the number it belongs to and when it was last used. */
    public static final class Session {
        public final String sid;
        public final String msisdn;
        public final String accessToken;
        long lastUsed;

        Session(String sid, String msisdn) {
            this.sid = sid;
            this.msisdn = msisdn;
            this.accessToken = UUID.randomUUID().toString();
            this.lastUsed = System.currentTimeMillis();
        }
    }

    private static final class Otp {
        final String code;
        final String purpose;
        final long issued;
        int tries;

        Otp(String code, String purpose) {
            this.code = code;
            this.purpose = purpose;
            this.issued = System.currentTimeMillis();
        }
    }

    State(JsonObject data) {
        this.data = data;
    }

    static State load() {
        try {
            String path = System.getProperty("stubs.server.data");
            File f = path == null ? new File(dir(), "data.json") : new File(path);
            Reader in;
            if (f.exists()) {
                in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            } else {
                InputStream s = State.class.getResourceAsStream("/stubs/server/data.json");
                if (s == null) {
                    s = State.class.getResourceAsStream("/data.json");
                }
                if (s == null) {
                    throw new IllegalStateException("data.json not found at " + f.getAbsolutePath() + " nor on the class path");
                }
                in = new InputStreamReader(s, StandardCharsets.UTF_8);
            }
            try (Reader r = in) {
                return new State(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("replacement server data could not be read", e);
        }
    }

    /** The folder of the server's data files (stubs/server, or -Dstubs.server.dir). */
    public static File dir() {
        return new File(System.getProperty("stubs.server.dir", "stubs/server"));
    }

    /** The whole data tree (top-level sections such as "shops", "stickers", "news"). */
    public JsonObject data() {
        return data;
    }

    /** A top-level section of the data file, or an empty object. */
    public synchronized JsonObject section(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** A top-level list of the data file, or an empty list. */
    public synchronized JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(name, e);
        }
        return e.getAsJsonArray();
    }

    // ---- accounts

    /** The account of a mobile number (8 digits, a leading 852 is dropped), or null. */
    public synchronized JsonObject account(String msisdn) {
        String n = msisdn == null ? "" : msisdn.trim();
        if (n.length() == 11 && n.startsWith("852")) {
            n = n.substring(3);
        }
        JsonElement a = section("accounts").get(n);
        return a == null || !a.isJsonObject() ? null : a.getAsJsonObject();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "Y".equalsIgnoreCase(e.getAsString()) || "YES".equalsIgnoreCase(e.getAsString()));
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            if (o != null) {
                o.add(key, e);
            }
        }
        return e.getAsJsonObject();
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            if (o != null) {
                o.add(key, e);
            }
        }
        return e.getAsJsonArray();
    }

    // ---- sessions

    public synchronized Session newSession(String msisdn) {
        // the portal's sids start with the number (My_Multi_User_Usage compares sid.substring(0, 8))
        String sid = msisdn + String.format("%016x%08x", RANDOM.nextLong(), RANDOM.nextInt());
        Session s = new Session(sid, msisdn);
        sessions.put(sid, s);
        record("session " + sid.substring(0, 6) + "… for " + msisdn);
        return s;
    }

    /** Minutes a session lives without use (data.json "sessionMinutes", default 30). */
    private long sessionMillis() {
        JsonElement m = data.get("sessionMinutes");
        return (m == null ? 30 : m.getAsLong()) * 60_000L;
    }

    /** The live session of a sid (and marks it used), or null when unknown or expired. */
    public synchronized Session session(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.lastUsed > sessionMillis()) {
            sessions.remove(sid);
            record("session " + sid.substring(0, Math.min(6, sid.length())) + "… expired");
            return null;
        }
        s.lastUsed = now;
        return s;
    }

    /** The account behind a live sid, or null (unknown or expired session). */
    public synchronized JsonObject sessionAccount(String sid) {
        Session s = session(sid);
        return s == null ? null : account(s.msisdn);
    }

    /** The number behind a live sid, or null. */
    public synchronized String sessionMsisdn(String sid) {
        Session s = session(sid);
        return s == null ? null : s.msisdn;
    }

    public synchronized void endSession(String sid) {
        if (sid != null && sessions.remove(sid) != null) {
            record("session " + sid.substring(0, Math.min(6, sid.length())) + "… ended");
        }
    }

    /** Makes a session expired, as if its time had run out (for tests). */
    public synchronized void expireSession(String sid) {
        Session s = sessions.get(sid);
        if (s != null) {
            s.lastUsed = 0;
        }
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    // ---- one-time passwords

    /**
     * Makes a new random 6-digit OTP for a number and "texts" it (writes it to the log); purpose
     * tells the verification what was asked for ("password", "2N").
     */
    public synchronized String issueOtp(String msisdn, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(msisdn, new Otp(code, purpose));
        ReplacementServer.log("SMS to " + msisdn + ": one-time password " + code);
        record("otp " + msisdn + " " + code);
        return code;
    }

    /** The last OTP issued for a number and not yet used, or null. */
    public synchronized String lastOtp(String msisdn) {
        Otp o = otps.get(msisdn);
        return o == null ? null : o.code;
    }

    /** What the pending OTP of a number was issued for, or null when none is pending. */
    public synchronized String otpPurpose(String msisdn) {
        Otp o = otps.get(msisdn);
        return o == null ? null : o.purpose;
    }

    /**
     * Checks an OTP: right and within its lifetime (data.json "otpSeconds", default 300) uses it
     * up; five wrong tries use it up too.
     */
    public synchronized boolean checkOtp(String msisdn, String code) {
        Otp o = otps.get(msisdn);
        if (o == null) {
            return false;
        }
        JsonElement life = data.get("otpSeconds");
        if (System.currentTimeMillis() - o.issued > (life == null ? 300 : life.getAsLong()) * 1000L) {
            otps.remove(msisdn);
            return false;
        }
        if (o.code.equals(code)) {
            otps.remove(msisdn);
            return true;
        }
        if (++o.tries >= 5) {
            otps.remove(msisdn);
        }
        return false;
    }

    // ---- push tokens and pictures

    public synchronized void setPushToken(String device, String token, boolean allow) {
        if (allow) {
            pushTokens.put(device, token);
        } else if (token.equals(pushTokens.get(device)) || token.isEmpty()) {
            pushTokens.remove(device);
        }
    }

    /** Registered push tokens by device id. */
    public synchronized Map<String, String> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    public synchronized byte[] picture(String msisdn) {
        return pictures.get(msisdn);
    }

    public synchronized void setPicture(String msisdn, byte[] image) {
        if (image == null) {
            pictures.remove(msisdn);
        } else {
            pictures.put(msisdn, image);
        }
    }

    // ---- what happened

    /** Notes an event (reports filed, logins...) for tests to read with events(). */
    public synchronized void record(String event) {
        log.add(event);
    }

    public synchronized List<String> events() {
        return new ArrayList<>(log);
    }
}
