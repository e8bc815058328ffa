/*
 * Stands in for the operator's servers (every host in stubs/hosts): one JDK HttpServer on
 * 127.0.0.1:80 and one HttpsServer on 127.0.0.1:443 (certificate from stubs/server/make-cert.sh),
 * answering the app's calls from an in-memory State seeded from stubs/server/data.json.
 *
 * Use: ReplacementServer.start() (idempotent), stop(), state() for tests (e.g.
 * state().lastOtp("61234567"), state().events()), reset() to start again from data.json (sessions,
 * OTPs and changes forgotten). main() starts it and blocks. The JVM reaches it through
 * -Djdk.net.hosts.file=stubs/hosts and -Djavax.net.ssl.trustStore=target/stubs/truststore.p12
 * (password changeit). System properties: stubs.http.port (80), stubs.https.port (443),
 * stubs.server.data (stubs/server/data.json), stubs.server.dir (stubs/server: the folder of the
 * server's data files), stubs.server.keystore (target/stubs/server.p12).
 *
 * Adding calls: write stubs/server/java/stubs/server/XxxHandler.java with
 *     static void register() {
 *         ReplacementServer.action("650", XxxHandler::reportSpam);        // mportal_android.jsp?action=650
 *         ReplacementServer.path("/cs/CallManagementServlet", XxxHandler::servlet);  // any other path
 *     }
 * where each handler is (Request req, State state) -> Reply, and add one line
 * "XxxHandler.register();" to registerAll() below. Request gives the parameters (query, form and
 * multipart merged), headers and body; State.sessionAccount(sid) gives the logged-in account (null
 * when the sid is unknown or expired: answer Reply.sessionExpired() as the app's code expects);
 * per-area data goes in data.json under the account ("accounts") or at the top level (state.data()).
 * The API shapes are listed in stubs/server/API.md.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {

    /** A handler of one call. */
    public interface Handler {
        Reply handle(Request req, State state) throws Exception;
    }

    private static final Map<String, Handler> ACTIONS = new ConcurrentHashMap<>();
    private static final Map<String, Handler> PATHS = new ConcurrentHashMap<>();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static State state;

    private ReplacementServer() {
    }

    private static void registerAll() {
        LoginHandler.register();
        PortalHandler.register();
        ProfileHandler.register();
        MyAccountHandler.register();
        ContactUsHandler.register();
        ContentHandler.register();
        Easy86Handler.register();
        CallManagementHandler.register();
    }

    /** Registers a handler for mportal_android.jsp?action=<action> (any host, GET or POST). */
    public static void action(String action, Handler handler) {
        ACTIONS.put(action, handler);
    }

    /**
     * Registers a handler for a path other than mportal_android.jsp (any host); a path ending in
     * "/" takes every path under it.
     */
    public static void path(String path, Handler handler) {
        PATHS.put(path, handler);
    }

    public static synchronized State state() {
        if (state == null) {
            state = State.load();
        }
        return state;
    }

    /** Starts both listeners once; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            state();
            if (ACTIONS.isEmpty()) {
                registerAll();
            }
            InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            });
            http = bind(() -> HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stubs.http.port", 80)), 50));
            http.createContext("/", ReplacementServer::exchange);
            http.setExecutor(pool);
            https = bind(() -> HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("stubs.https.port", 443)), 50));
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", ReplacementServer::exchange);
            https.setExecutor(pool);
            http.start();
            https.start();
            log("listening on " + http.getAddress() + " and " + https.getAddress());
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("replacement server could not start", e);
        }
    }

    private interface Binder<T> {
        T bind() throws IOException;
    }

    /**
     * Binds a port; while another run on this machine holds it, waits for it (up to
     * stubs.server.waitSeconds, default 300), so test runs of several checkouts take turns.
     */
    private static <T> T bind(Binder<T> binder) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("stubs.server.waitSeconds", 300);
        boolean said = false;
        while (true) {
            try {
                return binder.bind();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                if (!said) {
                    log("port in use (another run on this machine?), waiting for it");
                    said = true;
                }
                Thread.sleep(500);
            }
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        http = null;
        https = null;
        pool = null;
    }

    /** Forgets all changes: the next state() is read from data.json again. */
    public static synchronized void reset() {
        state = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static void log(String msg) {
        System.out.println("[replacement-server] " + msg);
    }

    private static SSLContext sslContext() throws Exception {
        File ks = new File(System.getProperty("stubs.server.keystore", "target/stubs/server.p12"));
        if (!ks.exists() && new File("stubs/server/make-cert.sh").exists()) {
            new ProcessBuilder("sh", "stubs/server/make-cert.sh").inheritIO().start().waitFor();
        }
        char[] pw = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = Request.of(ex);
            Handler h;
            if (req.path().endsWith("/mportal_android.jsp")) {   // /cs/... and, for action 297, the root
                h = ACTIONS.get(req.param("action"));
            } else {
                h = PATHS.get(req.path());
                for (Map.Entry<String, Handler> e : PATHS.entrySet()) {
                    if (h == null && e.getKey().endsWith("/") && req.path().startsWith(e.getKey())) {
                        h = e.getValue();
                    }
                }
            }
            if (h == null) {
                reply = Reply.status(404, "no such call: " + req.describe());
            } else {
                State st = state();
                synchronized (st) {   // handlers change the data tree; one call at a time
                    reply = h.handle(req, st);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        log((req == null ? ex.getRequestURI().toString() : req.describe()) + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        byte[] body = reply.body;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
