/*
 * Stand-in for the app's own backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the endpoints the app calls (/mobile.php, /founder/xzxs/..., /education/..., the old
 * /MrWrite2/json/... ones), serves pictures (a plain placeholder it makes where it has none) and
 * downloads, and stores uploads (OSS puts, files) to serve them back. Started in the same JVM by
 * the tests and the start example; start() points every host of the app at it through
 * app.util.ServerUrls' setting.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** The setting that app.util.ServerUrls reads. */
    public static final String PROPERTY = "prinerex.server";

    public interface Handler {
        JsonObject handle(Request request) throws Exception;
    }

    /** One request as the handlers see it: its route, all of its parameters, and its files. */
    public static class Request {
        public String method, path, route, base;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body;

        public String get(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isEmpty()) return value;
            }
            return null;
        }

        public int getInt(int fallback, String... names) {
            try {
                String value = get(names);
                return value == null ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static BackendServer running;

    public final Store store;
    public final Map<String, Handler> routes = new HashMap<>();
    /** Bytes put by the app (OSS objects, uploaded pictures), served back by their path. */
    public final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String url;

    public BackendServer(Store store) {
        this.store = store;
        new Api(this).register();
    }

    /** Starts the one server of this JVM (seeded from stubs/server/seed.json) and points the app at it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer(Store.seeded());
            running.listen();
        }
        System.setProperty(PROPERTY, running.url);
        return running;
    }

    public void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = read(exchange);
            Handler handler = request.params.containsKey(EXPIRED) ? r -> Api.obj("result", "400", "msg", r.params.get(EXPIRED))
                    : request.params.containsKey(REFUSED) ? r -> Api.phpFail(r.params.get(REFUSED)) : routes.get(request.route);
            if (handler == null && request.route.contains("/")) {
                handler = routes.get(request.route.substring(0, request.route.lastIndexOf('/') + 1) + "*");
            }
            if (handler != null) {
                JsonObject answer = handler.handle(request);
                String json = gson.toJson(answer).replace("{base}", request.base);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(request.method) || ("POST".equals(request.method) && !request.path.contains(".php"))) {
                byte[] bytes = request.files.isEmpty() ? request.body : request.files.values().iterator().next();
                blobs.put(request.path, bytes);
                exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes))) + "\"");
                send(exchange, 200, "text/plain", new byte[0]);
            } else {
                byte[] stored = blobs.get(request.path);
                // a work the app uploaded keeps the package that the app built
                if (stored == null) stored = blobs.get(request.path.replaceFirst("^/files/work", "/uploads/work"));
                if (stored == null) stored = store.download(request.path);
                if (stored != null) {
                    send(exchange, 200, "application/octet-stream", stored);
                } else if (request.path.matches("/img/stele-(word-)?\\d+-\\d+(-\\d+|-thumb)?\\.png")) {
                    // a stele's page or word, which the app keeps and reads XOR-encoded with its picture key (InscriptionImageUtil)
                    send(exchange, 200, "image/png", app.util.XorCipher.xorWithDefaultKey(placeholder(request.path, 400)));
                } else if (request.path.matches("/img/work\\d+\\.png") && store.find("works", "id", request.path.replaceAll("\\D", "")) != null) {
                    // a work's picture: its characters on its paper, as its package shows them
                    send(exchange, 200, "image/jpeg", Packages.work(store.find("works", "id", request.path.replaceAll("\\D", ""))).get("show.jpg"));
                } else if (request.path.matches("/img/font\\d+\\.png") && store.find("typefaces", "id", request.path.replaceAll("\\D", "")) != null) {
                    // a typeface's picture: its name written with it, as its package holds it
                    String id = request.path.replaceAll("\\D", "");
                    send(exchange, 200, "image/png", Packages.typeface(id, Store.str(store.find("typefaces", "id", id), "name")).get("font" + id + ".png"));
                } else if (request.path.matches("(?i).*\\.(png|jpe?g|gif|webp)$") || request.path.startsWith("/img/")) {
                    send(exchange, 200, "image/png", placeholder(request.path));
                } else if (request.path.startsWith("/stand-in/")) {
                    // an OSS object of the stand-in's bucket that was never put: OSS's own error, which the SDK reads
                    send(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>".getBytes(StandardCharsets.UTF_8));
                } else if (request.path.endsWith(".html") || request.path.endsWith("/") || "Share/tweetDetail".equals(request.route)) {
                    send(exchange, 200, "text/html; charset=utf-8", page(request).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", ("no such endpoint: " + request.route).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A course's page (its detailH5Url): its cover, name, teacher, price and lessons, the videos of a video course; any other page is a plain one. */
    private String page(Request request) {
        JsonObject course = request.path.matches("/course/\\d+\\.html") ? store.find("courses", "id", request.path.replaceAll("\\D", "")) : null;
        if (course == null) return "<html><body>stand-in page</body></html>";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><img src=\"" + Store.str(course, "pic").replace("{base}", request.base)
                + "\" width=\"100%\"><h2>" + Store.str(course, "name") + "</h2><p>" + Store.str(course, "teacher") + " ¥" + Store.str(course, "price") + "</p><ol>");
        if (course.has("lessons")) for (JsonElement lesson : course.getAsJsonArray("lessons")) html.append("<li>").append(Store.str(lesson.getAsJsonObject(), "name")).append("</li>");
        return html.append("</ol></body></html>").toString();
    }

    private void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        exchange.sendResponseHeaders(code, bytes.length == 0 || head ? -1 : bytes.length);
        if (bytes.length > 0 && !head) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.flush();
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.base = host == null ? url : "http://" + host;
        String path = exchange.getRequestURI().getRawPath();
        for (String prefix : new String[]{"/mrwrite_aliyun", "/mrwrite", "/app-api"}) {
            if (path.startsWith(prefix + "/")) path = path.substring(prefix.length());
        }
        request.path = URLDecoder.decode(path, "UTF-8");
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("multipart/form-data")) {
            Multipart.parse(request.body, type, request.params, request.files);
        } else if (request.body.length > 0 && !"PUT".equals(request.method)) {
            String text = new String(request.body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                putJson(text, request.params);
            } else if (!request.path.matches("(?i).*\\.(png|jpe?g|zip|mp3|ttf)$")) {
                parseQuery(text, request.params);
            }
        }
        decrypt(request.params);
        request.route = route(request.path, request.params);
        return request;
    }

    /** The route of a path: "Users/login_v2" for /mobile.php?m=Users&a=login_v2 or /mobile.php/Users/login_v2,
     * "user/getUserInfo" for /founder/xzxs/user/getUserInfo(.json), "account/login" for /MrWrite2/json/account/login.ashx. */
    static String route(String path, Map<String, String> params) {
        if (path.endsWith("/mobile.php") && params.containsKey("m")) return params.get("m") + "/" + params.get("a");
        String route = path;
        for (String prefix : new String[]{"/mobile.php/", "/founder/xzxs/", "/MrWrite2/json/", "/"}) {
            if (route.startsWith(prefix)) {
                route = route.substring(prefix.length());
                break;
            }
        }
        return route.replaceFirst("\\.(json|html|ashx)$", "");
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static void putJson(String json, Map<String, String> into) {
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                into.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (RuntimeException e) {
            // not a JSON object: the body stays as read
        }
    }

    /** An encrypted request carries its parameters as one "p": JSON, AES-encrypted with the key that
     * Index/verify handed out, in Base64. */
    void decrypt(Map<String, String> params) {
        String sealed = params.get("p");
        if (sealed == null) return;
        for (String key : store.aesKeys()) {
            // a GET carries it percent-encoded once more than its query
            for (String text : new String[]{sealed, decodeQuietly(sealed)}) {
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    Map<String, String> sealedParams = new HashMap<>();
                    putJson(new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8), sealedParams);
                    if (sealedParams.isEmpty()) continue;
                    params.putAll(sealedParams);
                    if (!signed(sealedParams, cipher)) params.put(REFUSED, "签名错误");
                    return;
                } catch (Exception e) {
                    // another key, or not encrypted with one of ours
                }
            }
        }
        // the app had no key yet: the parameters are only in Base64
        Map<String, String> plain = new HashMap<>();
        for (String text : new String[]{sealed, decodeQuietly(sealed)}) {
            try {
                if (plain.isEmpty()) putJson(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8), plain);
            } catch (RuntimeException e) {
                // not ours
            }
        }
        if (plain.isEmpty()) params.put(EXPIRED, "密钥已失效");
        params.putAll(plain);
    }

    /** Marks a request sealed with a key that the stand-in never handed out (or no longer keeps): it answers
     * result "400", after which the app fetches a new key. */
    static final String EXPIRED = "key expired";

    /** Marks a request that the stand-in refuses before any endpoint sees it. */
    static final String REFUSED = "refused by the stand-in";

    /** The signature of an encrypted request: encode_key2 is the request's seed, encrypted with the same key;
     * sign is Base64 of the hex HMAC-SHA256, keyed by the seed, of the other parameters as "k=v" sorted by key and joined by "&". */
    static boolean signed(Map<String, String> params, Cipher decrypting) throws Exception {
        String sign = params.get("sign"), sealedSeed = params.get("encode_key2");
        if (sign == null || sealedSeed == null) return true;
        byte[] seed = decrypting.doFinal(Base64.getMimeDecoder().decode(sealedSeed));
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>(params);
        sorted.remove("sign");
        sorted.remove("encode_key2");
        for (String value : sorted.values()) {
            // a list or an object was signed in its Java form, which its JSON does not keep
            if (value.startsWith("[") || value.startsWith("{")) return true;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(seed, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return sign.equals(Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static String decodeQuietly(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A plain 64x64 PNG in one colour that the picture's name picks. */
    static byte[] placeholder(String name) throws IOException {
        return placeholder(name, 64);
    }

    static byte[] placeholder(String name, int size) throws IOException {
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size, 8, 2, 0, 0, 0});
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(zipped, new Deflater())) {
            deflate.write(raw);
        }
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
