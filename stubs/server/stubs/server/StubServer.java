package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, for tests and local runs (not the real service).
 * Plain JDK HttpServer plus Gson on 127.0.0.1 (port 18080 by default). The app POSTs JSON to
 * SERVER_URL + cmd; every reply carries code, success and msg. The data lives in memory (Store),
 * filled from /stubs/seed.json and by what the app sends. Submitted contracts stay in review for
 * the seed's contract_review_seconds (0: approved at once), changes and work orders are approved
 * at once, as if by a back office. The update check compares the app's version with the seed's
 * app_latest_version and app_minimum_version. Each captcha and SMS code it issues is logged and
 * can be read by a test in-process.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /** A session made by api/app/login; userId is set by api/account/login. */
    static final class Session {
        final String id;
        final String uuid;
        String userId;

        Session(String id, String uuid) {
            this.id = id;
            this.uuid = uuid;
        }
    }

    private final Store store = Store.fromSeed();
    private final Api api = new Api(this, store);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private String lastCaptcha;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer().start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/ (seller01 / seller2024)");
    }

    /** Starts listening on 127.0.0.1:port. */
    public synchronized StubServer start(int port) throws IOException {
        if (http != null) return this;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The store, for tests that assert what the server holds. */
    public Store store() {
        return store;
    }

    /** The login captcha last drawn for the session, or null. */
    public String captchaCode(String sessionid) {
        synchronized (store) {
            return captchas.get(sessionid);
        }
    }

    public String lastCaptchaCode() {
        synchronized (store) {
            return lastCaptcha;
        }
    }

    /** The SMS code last sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return smsCodes.get(phone);
        }
    }

    // ---- sessions and codes (called by Api under the store's lock) ----

    Session newSession(String uuid) {
        Session s = new Session(hex(16), uuid.length() > 0 ? uuid : hex(16));
        sessions.put(s.id, s);
        return s;
    }

    /** Removes and returns the captcha of the session: each code is checked once. */
    String takeCaptcha(String sessionid) {
        return captchas.remove(sessionid);
    }

    void issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
    }

    String takeSms(String phone) {
        return smsCodes.remove(phone);
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // a request target starting with "//" parses as an authority, so put it back into the path
            URI uri = ex.getRequestURI();
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            path = path.replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            JsonObject in = form(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (path.equals("api/checkcode/get")) {
                send(ex, 200, "image/png", captcha(J.s(in, "sessionid")));
            } else {
                JsonObject body = body(readAll(ex.getRequestBody()));
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!body.has(e.getKey())) body.add(e.getKey(), e.getValue());
                }
                JsonObject reply;
                synchronized (store) {
                    reply = api.dispatch(path, body, host);
                }
                String text = gson.toJson(reply);
                System.out.println("[stub-server] " + path + " -> " + J.s(reply, "code") + " " + J.s(reply, "msg"));
                send(ex, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JSON object body, or form-urlencoded fields as text. */
    private static JsonObject body(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        return form(text);
    }

    private static JsonObject form(String raw) {
        JsonObject o = new JsonObject();
        if (raw == null || raw.isEmpty()) return o;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) o.addProperty(k, v);
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** Uploaded files, a plain generated picture for a seeded .png name, or a placeholder for the update's .apk. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.file(name);
        if (bytes != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        } else if (name.matches("financeseller-[0-9.]+\\.apk")) {
            // not an installable package: the stand-in has no build of the new version
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in update " + name).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png") && name.matches("[A-Za-z0-9_.-]+")) {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int hue = name.hashCode();
            g.setColor(new Color(0x60 + (hue & 0x7f), 0x60 + ((hue >> 8) & 0x7f), 0x60 + ((hue >> 16) & 0x7f)));
            g.fillRect(0, 0, 240, 160);
            g.setColor(Color.WHITE);
            g.fillRect(20, 20, 200, 120);
            g.setColor(new Color(0x33, 0x33, 0x33));
            for (int i = 0; i < 12; i++) g.fillRect(30 + (Math.abs(hue >> i) % 160), 30 + i * 8, 24, 5);
            g.dispose();
            send(ex, 200, "image/png", png(img));
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Draws a new 4-digit code for the session as seven-segment digits with noise lines. */
    private byte[] captcha(String sessionid) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (store) {
            captchas.put(sessionid, code);
            lastCaptcha = code;
        }
        System.out.println("[stub-server] captcha for session " + sessionid + ": " + code);
        // segments a-g as bits 0-6
        int[] digits = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xf2, 0xf2, 0xe6));
        g.fillRect(0, 0, 120, 48);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48));
        }
        g.setColor(new Color(0x1a, 0x3c, 0x8c));
        for (int i = 0; i < 4; i++) {
            int bits = digits[code.charAt(i) - '0'];
            int x = 10 + i * 27;
            int y = 8 + random.nextInt(5);
            int[][] seg = {{x + 2, y, 14, 3}, {x + 16, y + 2, 3, 14}, {x + 16, y + 18, 3, 14}, {x + 2, y + 31, 14, 3},
                    {x, y + 18, 3, 14}, {x, y + 2, 3, 14}, {x + 2, y + 15, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
            }
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
