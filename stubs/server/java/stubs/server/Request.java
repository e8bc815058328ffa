/*
 * Part of the replacement for the operator's servers (see ReplacementServer): one request, with
 * the query string, an urlencoded form body and multipart fields merged into one parameter map.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    private final String method;
    private final String host;
    private final String path;
    private final String query;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] body;

    private Request(String method, String host, String path, String query, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.body = body;
    }

    static Request of(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        Request r = new Request(ex.getRequestMethod(), host == null ? "" : host,
                ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(), ex.getRequestBody().readAllBytes());
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        r.parseUrlEncoded(r.query);
        String type = r.header("content-type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            r.parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                r.parseMultipart(type.substring(b + 9).replace("\"", ""));
            }
        }
        return r;
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;   // the app appends some values unencoded
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                if (attr(head, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    public String method() {
        return method;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    /** A parameter, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Map<String, String> params() {
        return params;
    }

    /** An uploaded file part by form name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** A request header (lower-case name), "" when absent. */
    public String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public byte[] body() {
        return body;
    }

    /** "lang" as the app sends it: chi -> true. */
    public boolean chinese() {
        return "chi".equalsIgnoreCase(param("lang")) || "c".equalsIgnoreCase(param("lang"));
    }

    String describe() {
        String q = query == null ? "" : "?" + query.replaceAll("(password|sid|otp)=[^&]*", "$1=***");
        return method + " " + host + path + q;
    }
}
