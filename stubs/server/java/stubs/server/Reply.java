/*
 * Part of the replacement for the operator's servers (see ReplacementServer): one reply.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with a JSON body from a JsonElement, a Map/List tree or a JSON text. */
    public static Reply json(Object tree) {
        String text = tree instanceof String ? (String) tree
                : tree instanceof JsonElement ? GSON.toJson((JsonElement) tree) : GSON.toJson(tree);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String text) {
        return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The portal's answer for an unknown or expired sid: the app's listeners test the reply text
     * for "ERROR" (and "TIMEOUT" to send the user to login).
     */
    public static Reply sessionExpired() {
        return json("{\"STATUS\":\"ERROR\",\"ERROR\":\"TIMEOUT\"}");
    }

    /** A portal error with a message ("ERROR" in the text, no "TIMEOUT"). */
    public static Reply error(String message) {
        return json("{\"STATUS\":\"ERROR\",\"MESSAGE\":" + GSON.toJson(message) + "}");
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
