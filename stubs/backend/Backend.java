/*
 * Stand-in for the app's servers (LIIP REST, GPS gateway, school, agreement service, version JSON, TOP router),
 * which can't be had here. One small program: it listens on the ports the app's URLs name (HTTP 80, 9988, 28091,
 * HTTPS 443, 7007, 7777, 9001, 9003) and, as a local HTTP proxy on 18080, answers the URLs that name the fixed
 * address; as an HTTPS proxy on 18443 it tunnels them to the same port here. The host names differ per screen, the
 * paths don't collide: it routes on the path alone.
 * Its data comes from stubs/backend/data.json, loaded at start; state changes in memory as requests come.
 * It never sends anything anywhere. Run on its own: see README.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** A request: the merged JSON body, form fields and query parameters; uploaded files by part name. */
    public static class Req {
        public final String path;
        public String method = "POST";
        public byte[] body = new byte[0];
        public final JSONObject p = new JSONObject();
        public final Map<String, List<byte[]>> files = new HashMap<>();
        /** the file name and the content type of each uploaded file, in the order of files */
        public final Map<String, List<String[]>> fileInfo = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String s(String key) {
            Object v = p.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final int[] HTTP_PORTS = {80, 9988, 28091, 18080};
    static final int[] HTTPS_PORTS = {443, 7007, 7777, 9001, 9003};
    static final int TUNNEL_PORT = 18443;

    private static Backend instance;

    public final JSONObject data;
    final Map<String, Handler> routes = new HashMap<>();
    /** phone -> the verification code the server last texted to it (the SMS gateway it stands in for) */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** token -> accountId */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** path -> milliseconds the stand-in takes before it handles a request (a server too busy to answer in time) */
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** paths whose server is down: they answer 503 */
    private final java.util.Set<String> down = ConcurrentHashMap.newKeySet();

    Backend(JSONObject data) {
        this.data = data;
        Account.register(this);
        Home.register(this);
        Orders.register(this);
        Bids.register(this);
        Signing.register(this);
        Services.register(this);
        Pickup.register(this);
        Photos.register(this);
        People.register(this);
        School.register(this);
        TopRouter.register(this);
    }

    /** Starts the stand-in once for this JVM (the tests and the start command share it). */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            String file = System.getProperty("backend.data", "stubs/backend/data.json");
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            Backend b = new Backend(data);
            b.listen();
            instance = b;
        }
        return instance;
    }

    public static Backend get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on " + java.util.Arrays.toString(HTTP_PORTS) + " and "
                + java.util.Arrays.toString(HTTPS_PORTS) + ", tunnelling on " + TUNNEL_PORT);
    }

    /** Makes the stand-in handle the requests on this path only after the given time; 0 answers at once again. */
    public void delay(String path, long millis) {
        delays.put(path, millis);
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void listen() throws Exception {
        for (int port : HTTP_PORTS) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            serve(s);
        }
        HttpsConfigurator tlsConfig = new HttpsConfigurator(sslContext());
        for (int port : HTTPS_PORTS) {
            HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            tls.setHttpsConfigurator(tlsConfig);
            serve(tls);
        }
        final ServerSocket tunnel = new ServerSocket(TUNNEL_PORT, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> tunnel(client));
            }
        });
    }

    /** Answers "CONNECT host:port" and then passes the bytes both ways between the app and that port on this machine. */
    private static void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        String target = head.toString().split(" ")[1];
        final Socket server = new Socket("127.0.0.1", Integer.parseInt(target.substring(target.lastIndexOf(':') + 1)));
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> pipe(server.getInputStream(), client.getOutputStream(), client));
        pipe(in, server.getOutputStream(), server);
    }

    private static void pipe(InputStream from, OutputStream to, Socket toClose) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) >= 0; ) {
                to.write(buf, 0, n);
                to.flush();
            }
        } finally {
            toClose.close();
        }
    }

    private interface Work {
        void run() throws Exception;
    }

    private static void daemon(final Work w) {
        Thread t = new Thread(() -> {
            try {
                w.run();
            } catch (Exception ignored) {
                // the other side closed the connection
            }
        }, "backend-tunnel");
        t.setDaemon(true);
        t.start();
    }

    private void serve(HttpServer s) {
        s.createContext("/", this::exchange);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        servers.add(s);
    }

    /** Robolectric puts Conscrypt first for its clients: the server speaks TLS through Conscrypt too where it is present. */
    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("backend.keystore", "target/tls/server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            ctx = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            Handler h = routes.get(path);
            if (h == null) {
                // a route ending in "/" serves everything below it
                String best = null;
                for (String r : routes.keySet()) {
                    if (r.endsWith("/") && path.startsWith(r) && (best == null || r.length() > best.length())) {
                        best = r;
                    }
                }
                h = best == null ? null : routes.get(best);
            }
            if (down.contains(path)) {
                status = 503;
                out = "service unavailable".getBytes(StandardCharsets.UTF_8);
            } else if (h == null) {
                status = 404;
                out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Req req = parse(ex, path);
                Thread.sleep(delays.getOrDefault(path, 0L));
                Object r = h.handle(req);
                out = (r instanceof byte[]) ? (byte[]) r
                        : (r instanceof String ? (String) r : JSON.toJSONString(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(req.p, query);
        }
        byte[] body = readAll(ex.getRequestBody());
        req.method = ex.getRequestMethod();
        req.body = body;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) {
            return req;
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(req.p, new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                req.p.putAll(JSON.parseObject(text));
            }
        }
        return req;
    }

    private static void form(JSONObject p, String s) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req req, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=")) {
                req.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                req.fileInfo.computeIfAbsent(name, k -> new ArrayList<>()).add(new String[]{between(head, "filename=\"", "\""),
                        head.contains("Content-Type:") ? head.substring(head.indexOf("Content-Type:") + 13).trim().split("\r\n")[0] : ""});
            } else {
                req.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return "";
        }
        i += a.length();
        return s.substring(i, s.indexOf(b, i));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---- the LIIP envelope {success, result, errorMessages, warningMessages, successMessage}

    public static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("result", result);
        o.put("errorMessages", new JSONArray());
        o.put("warningMessages", new JSONArray());
        o.put("successMessage", "");
        return o;
    }

    public static JSONObject fail(String message) {
        JSONObject o = ok(null);
        o.put("success", false);
        o.getJSONArray("errorMessages").add(message);
        return o;
    }

    static JSONObject tokenError() {
        JSONObject o = fail("登录已失效，请重新登录");
        o.getJSONArray("warningMessages").add("TOKENERROR");
        return o;
    }

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---- data

    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    public JSONObject find(String list, String key, Object value) {
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    /** The account a request's token belongs to, or null when the token is not (or no longer) valid. */
    public JSONObject account(Req req) {
        String id = tokens.get(req.s("token"));
        return id == null ? null : find("accounts", "accountId", id);
    }

    String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().remove(account.getString("accountId"));
        tokens.put(token, account.getString("accountId"));
        return token;
    }

    /** Takes the server of a path down (it answers 503) or brings it back. */
    public void setDown(String path, boolean isDown) {
        if (isDown) {
            down.add(path);
        } else {
            down.remove(path);
        }
    }

    /** Ends every session of an account (as when its token expires on the server). */
    public void expireTokens(String accountId) {
        tokens.values().removeIf(accountId::equals);
    }
}
