// The stand-in server's state: tables of JSON rows in memory, seeded from every
// stubs/server/data/*.json file (each a JSON object of tables), plus the login sessions.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    /** Substitution codes handed out at login; their targets never occur in Base64. */
    private static final String[] CODES = {"e:~,M:*", "e:!,y:*", "e:~,I:!"};
    private final JSONObject tables = new JSONObject();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Random random = new Random();
    private long lastId = 10000;

    static String codeTargets() {
        return "~!*";
    }

    static Store load() {
        Store store = new Store();
        File dir = new File(System.getProperty("stubs.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data files in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        try {
            for (File f : files) {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray rows = data.getJSONArray(name);
                    JSONArray table = store.table(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table.put(rows.get(i));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    /** The rows of a table; an unknown table starts empty. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                tables.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject first(String table, String field, Object value) {
        JSONArray rows = StubServer.where(table(table), field, value);
        return rows.optJSONObject(0);
    }

    /** Removes the rows whose field equals the value; returns how many went. */
    public synchronized int delete(String table, String field, Object value) {
        JSONArray rows = table(table);
        int n = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(rows.optJSONObject(i).optString(field))) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Keeps a file the app uploads as sent, served back below rsc/ at its path; answers the path. */
    public synchronized String keepUpload(String path, byte[] data) throws JSONException {
        delete("uploaded_files", "path", path);
        table("uploaded_files").put(new JSONObject().put("path", path).put("data64", Base64.getEncoder().encodeToString(data)));
        return path;
    }

    /** An uploaded file's bytes, or null. */
    public synchronized byte[] upload(String path) {
        JSONObject up = first("uploaded_files", "path", path);
        return up == null ? null : Base64.getDecoder().decode(up.optString("data64"));
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /**
     * Opens a session for the user row: a new exekey and a substitution code, which the app keeps
     * (UserPrefs) and uses for every encoded request after the login.
     */
    public synchronized JSONObject login(JSONObject user) throws JSONException {
        String exekey = UUID.randomUUID().toString().replace("-", "");
        sessions.put(exekey, user);
        JSONObject s = new JSONObject();
        s.put("exekey", exekey);
        s.put("datacvtcode", CODES[random.nextInt(CODES.length)]);
        return s;
    }

    public synchronized JSONObject session(String exekey) {
        return exekey == null ? null : sessions.get(exekey);
    }
}
