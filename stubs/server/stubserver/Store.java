// Stand-in back end (stubs/server): the in-memory store. It is loaded from the seed data file and held as
// plain JDK values only (Map, List, String, Boolean), so that every class loader of the JVM (Robolectric
// runs tests in its own) can read the one store. Tables are lists of rows; a row is a Map of fields.
package stubserver;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Store {
    private static final Pattern MACRO = Pattern.compile("\\{(today|md)([+-]\\d+)?}");
    private final Map<String, Object> root;

    Store(Map<String, Object> root) {
        this.root = root;
    }

    /**
     * Reads the seed file and then each seed-*.json beside it (an area's tables: a list is appended to
     * the list of the same name); {base} becomes baseUrl, date macros are taken from today.
     */
    @SuppressWarnings("unchecked")
    static Store load(Path seed, String baseUrl) throws Exception {
        Map<String, Object> root = (Map<String, Object>) read(seed, baseUrl);
        try (DirectoryStream<Path> areas = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
            for (Path area : areas) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) read(area, baseUrl)).entrySet()) {
                    Object had = root.get(e.getKey());
                    if (had instanceof List && e.getValue() instanceof List) {
                        ((List<Object>) had).addAll((List<Object>) e.getValue());
                    } else {
                        root.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        Store store = new Store(root);
        // every seeded account holds one standing utoken
        for (Map<String, Object> e : store.table("employees")) {
            if (!str(e, "token").isEmpty()) {
                store.add("tokens", row("token", str(e, "token"), "account", str(e, "account")));
            }
        }
        return store;
    }

    private static Object read(Path file, String baseUrl) throws Exception {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return plain(JsonParser.parseReader(r), baseUrl, LocalDate.now());
        }
    }

    private static Object plain(JsonElement e, String baseUrl, LocalDate today) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), plain(en.getValue(), baseUrl, today)));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x, baseUrl, today)));
            return l;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        String s = e.getAsString().replace("{base}", baseUrl);
        Matcher m = MACRO.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            LocalDate d = today.plusDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
            m.appendReplacement(sb, d.format(DateTimeFormatter.ofPattern("today".equals(m.group(1)) ? "yyyy-MM-dd" : "MM-dd")));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The shared root (for the JVM-wide registry). */
    Map<String, Object> root() {
        return root;
    }

    /** Lock for any read-modify-write; every request handler runs under it. */
    public Object lock() {
        return root;
    }

    /** A top-level value of the seed (e.g. "signinAccount", "appVersion", "h5Pages"). */
    public Object get(String key) {
        return root.get(key);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String key) {
        Object v = root.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** Rows of a table; an unknown table is created empty. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row whose field equals value (ignoring case), or null. */
    public Map<String, Object> find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> r : table(table)) {
            if (value.equalsIgnoreCase(str(r, field))) {
                return r;
            }
        }
        return null;
    }

    /** All rows whose field equals value (ignoring case). */
    public List<Map<String, Object>> where(String table, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (value != null && value.equalsIgnoreCase(str(r, field))) {
                out.add(r);
            }
        }
        return out;
    }

    public Map<String, Object> add(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** An employee by employee id or by account (callers pass either under one name). */
    public Map<String, Object> employee(String idOrAccount) {
        if (idOrAccount == null || idOrAccount.trim().isEmpty()) {
            return null;
        }
        String key = idOrAccount.trim();
        Map<String, Object> e = find("employees", "id", key);
        return e != null ? e : find("employees", "account", key);
    }

    /** The account a utoken was issued to, or null. */
    public String accountOfToken(String token) {
        Map<String, Object> t = token == null || token.isEmpty() ? null : find("tokens", "token", token);
        return t == null ? null : str(t, "account");
    }

    /** Issues a new utoken for the account. */
    public String issueToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        add("tokens", row("token", token, "account", account, "issued", String.valueOf(System.currentTimeMillis())));
        return token;
    }

    /** Next number of a per-table counter, for new row ids. */
    public String nextId(String table, int start) {
        Map<String, Object> seq = map("_seq");
        root.put("_seq", seq);
        int n = seq.containsKey(table) ? Integer.parseInt(str(seq, table)) + 1 : start;
        seq.put(table, String.valueOf(n));
        return String.valueOf(n);
    }

    // ---- field helpers ----

    public static String str(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    public static boolean flag(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v instanceof Boolean ? (Boolean) v : "true".equalsIgnoreCase(String.valueOf(v)) || "1".equals(String.valueOf(v));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> sub(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** A new row from alternating field/value arguments. */
    public static Map<String, Object> row(Object... fieldsAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            m.put(String.valueOf(fieldsAndValues[i]), fieldsAndValues[i + 1]);
        }
        return m;
    }
}
