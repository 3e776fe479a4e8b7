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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (for tests and local runs): the in-memory store.
 * Tables of JSON rows keyed by their "id", filled from the seed (/stubs/seed.json) and by what
 * the app sends. Tests read it through rows, row and find; those return copies.
 */
public class Store {

    /** The seed's reference data (config, provinces, blacklist). */
    final JsonObject seed;
    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new LinkedHashMap<String, LinkedHashMap<String, JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long nextId = 10001;

    Store(JsonObject seed) {
        this.seed = seed;
        load("user", "users");
        load("merchant", "merchants");
        load("notice", "notices");
        load("source", "sources");
        load("salesinfo", "salesinfo");
        load("loan", "loans");
        for (JsonObject m : all("merchant")) {
            if (!m.has("owner_id")) m.addProperty("owner_id", "");
        }
        orderOptions(J.child(seed, "config"));
    }

    /** Reads the seed from the class path, or from stubs/data when run from the project folder. */
    static Store fromSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/stubs/seed.json");
            if (in == null) in = Files.newInputStream(new File("stubs/data/seed.json").toPath());
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            try {
                return new Store(JsonParser.parseReader(r).getAsJsonObject());
            } finally {
                r.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed /stubs/seed.json not readable", e);
        }
    }

    private void load(String table, String seedKey) {
        for (JsonElement e : J.list(seed, seedKey)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            table(table).put(J.s(row, "id"), row);
        }
    }

    /** Each option of the config's option groups (lists under "optionList") gets its position as "order". */
    private static void orderOptions(JsonObject config) {
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            for (JsonElement g : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : J.arr(e.getValue())) {
                JsonArray opts = g.isJsonObject() ? J.list(g.getAsJsonObject(), "optionList") : new JsonArray();
                for (int i = 0; i < opts.size(); i++) opts.get(i).getAsJsonObject().addProperty("order", String.valueOf(i + 1));
            }
        }
    }

    private LinkedHashMap<String, JsonObject> table(String name) {
        LinkedHashMap<String, JsonObject> t = tables.get(name);
        if (t == null) {
            t = new LinkedHashMap<String, JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    // ---- read access for tests (copies) ----

    /** Copies of all rows of a table (user, merchant, contact, followup, contract, shop, supplier, beacon, job, change, patrol, notice, ...). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all(table)) out.add(o.deepCopy());
        return out;
    }

    /** A copy of one row, or null. */
    public synchronized JsonObject row(String table, String id) {
        JsonObject o = get(table, id);
        return o == null ? null : o.deepCopy();
    }

    /** Copies of the rows whose field key has the given text value. */
    public synchronized List<JsonObject> find(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : all(table)) {
            if (value.equals(J.s(o, key))) out.add(o.deepCopy());
        }
        return out;
    }

    /** Sets a value of the seed as an edited seed file would (app_latest_version, contract_review_seconds, ...). */
    public synchronized void setSeed(String key, String value) {
        seed.addProperty(key, value);
    }

    /** The bytes of an uploaded file, by its name under /files/. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- used by the handlers (under the store's lock) ----

    List<JsonObject> all(String table) {
        return new ArrayList<JsonObject>(table(table).values());
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores a new row with a fresh id and create_time; returns it. Tests publish back-office rows (notices) with it. */
    public synchronized JsonObject add(String table, JsonObject row) {
        String id = newId();
        row.addProperty("id", id);
        if (!row.has("create_time")) row.addProperty("create_time", now());
        table(table).put(id, row);
        return row;
    }

    void remove(String table, String id) {
        table(table).remove(id);
    }

    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    JsonObject config() {
        return J.child(seed, "config");
    }

    /** The label of key in a {k,v} list of the config, e.g. label("merchant", "trade", "1"). */
    String label(String section, String list, String key) {
        for (JsonElement e : J.list(J.child(config(), section), list)) {
            if (key.equals(J.s(e.getAsJsonObject(), "k"))) return J.s(e.getAsJsonObject(), "v");
        }
        return "";
    }

    /** The label of key in an option group of the config, e.g. option("intentionStatus", "2"). */
    String option(String group, String key) {
        for (JsonElement e : J.list(J.child(config(), group), "optionList")) {
            if (key.equals(J.s(e.getAsJsonObject(), "key"))) return J.s(e.getAsJsonObject(), "value");
        }
        return "";
    }

    JsonObject province(String id) {
        for (JsonElement e : J.list(seed, "provinces")) {
            if (id.equals(J.s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    String provinceName(String id) {
        return J.s(province(id), "province_name");
    }

    String cityName(String id) {
        for (JsonElement p : J.list(seed, "provinces")) {
            for (JsonElement c : J.list(p.getAsJsonObject(), "city_list")) {
                if (id.equals(J.s(c.getAsJsonObject(), "id"))) return J.s(c.getAsJsonObject(), "city_name");
            }
        }
        return "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]"; null when unreadable. */
    static Date parse(String s) {
        String[] fmts = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : fmts) {
            if (s.length() != f.length()) continue;
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                return df.parse(s);
            } catch (Exception e) {
                // next format
            }
        }
        return null;
    }
}
