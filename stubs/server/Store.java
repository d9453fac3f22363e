/*
 * Part of the stand-in for the app's backend server (see BackendServer): the data it keeps, seeded
 * from stubs/server/seed.json at start. Tables of JSON objects (users, works, comments, groups,
 * courses, orders...), with the users' passwords, tokens, SMS codes and the request keys it handed out.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Tokens handed out at login, to the user id they stand for. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> aesKeys = new ConcurrentHashMap<>();
    public JsonObject settings = new JsonObject();

    public static Store seeded() throws IOException {
        String path = System.getProperty("prinerex.server.seed", "stubs/server/seed.json");
        File file = new File(path);
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("no seed file at " + file.getAbsolutePath());
        try {
            return new Store(JsonParser.parseString(new String(BackendServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            } else if (entry.getValue().isJsonObject()) {
                settings.add(entry.getKey(), entry.getValue());
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public String newId() {
        return String.valueOf(nextId.incrementAndGet());
    }

    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        if (!row.has("date")) row.addProperty("date", now());
        table(table).add(row);
        return row;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) rows.add(row);
        return rows;
    }

    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) if (value.equals(str(row, field))) return row;
        return null;
    }

    public boolean remove(String table, Predicate<JsonObject> test) {
        return table(table).removeIf(test);
    }

    public static String str(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    public JsonObject userByLogin(String login) {
        JsonObject user = find("users", "login_name", login);
        return user != null ? user : find("users", "phone", login);
    }

    /** The app sends a hash of the password (hex MD5, SHA-1 or SHA-256 in either case) or the password itself. */
    public static boolean passwordMatches(JsonObject user, String sent) {
        String password = str(user, "password");
        if (password == null || sent == null) return false;
        if (password.equals(sent)) return true;
        for (String algorithm : new String[]{"MD5", "SHA-1", "SHA-256"}) {
            if (hex(algorithm, password).equalsIgnoreCase(sent)) return true;
        }
        return false;
    }

    static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        user.addProperty("token", token);
        return token;
    }

    /** A new 16-character request key for a device. */
    public String aesKey(String device) {
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        aesKeys.put(device == null ? key : device, key);
        return key;
    }

    public Collection<String> aesKeys() {
        return aesKeys.values();
    }

    /** A download the store holds: a "files" row whose path is asked for (a ".zip" holds its entries), or a package it builds. */
    public byte[] download(String path) throws IOException {
        JsonObject file = find("files", "path", path);
        if (file == null) return packed(path);
        if (!path.endsWith(".zip")) return str(file, "content").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> entry : file.getAsJsonObject("entries").entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The package of a work, a game level, a piece of music, a typeface (or a library font) or a font book that the store holds (see Packages). */
    private byte[] packed(String path) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/files/(work|music|fontbook|font|ziku|level)(\\w+)\\.zip").matcher(path);
        if (!m.matches()) return null;
        String kind = m.group(1), id = m.group(2);
        try {
            if (kind.equals("level")) {
                JsonObject level = level(id);
                JsonObject work = level == null ? null : find("works", "id", str(level, "bookId"));
                return work == null ? null : Packages.zip(Packages.level(work));
            }
            String table = kind.equals("work") ? "works" : kind.equals("font") ? "typefaces" : kind.equals("ziku") ? "ziku" : kind.equals("fontbook") ? "font_books" : "music";
            JsonObject row = find(table, "id", id);
            if (row == null) return null;
            return Packages.zip(kind.equals("work") ? Packages.work(row) : kind.equals("font") || kind.equals("ziku") ? Packages.typeface(id, str(row, kind.equals("font") ? "name" : "ziku_name"))
                    : kind.equals("fontbook") ? Packages.fontBook(row) : Packages.music(id));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A level of a game task, by its id. */
    public JsonObject level(String id) {
        for (JsonObject t : table("game_tasks")) {
            for (JsonElement level : t.getAsJsonArray("levelList")) {
                for (JsonElement child : level.getAsJsonObject().getAsJsonArray("children")) {
                    if (String.valueOf(id).equals(str(child.getAsJsonObject(), "levelId"))) return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The rows of one page: pages count from 1 (or from 0 where the app sends 0), ten rows a page. */
    public static JsonArray page(List<JsonObject> rows, BackendServer.Request request) {
        int size = request.getInt(10, "pageSize", "page_size", "size", "rows");
        int page = request.getInt(1, "pageIndex", "page", "pageNumber", "pageNo");
        if (page < 1) page = 1;
        int from = (page - 1) * size;
        // A list that pages by the last id it has shown goes on after that row.
        String after = request.get("last_id", "info_id_max", "min_id", "collect_id_max", "copy_id_max");
        if (after != null && !"0".equals(after)) {
            for (int i = 0; i < rows.size(); i++) if (after.equals(str(rows.get(i), "id"))) from = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) out.add(rows.get(i));
        return out;
    }
}
