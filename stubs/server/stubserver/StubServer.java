// Stand-in for the app's backend server, which can't be had here: a small HTTP server on
// 127.0.0.1 that speaks the app's own protocol (form field "json" encoded by JsonUtils, reply
// {"datas": ...} encoded to match) and keeps its state in memory, seeded from stubs/server/data.
package stubserver;

import android.util.Base64;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    /** Answers one API call (".../name.ctl") with the decoded reply object. */
    public interface Endpoint {
        JSONObject handle(Call call) throws Exception;
    }

    /** Answers a GET for a file below a path prefix; null means not found. */
    public interface FileEndpoint {
        byte[] get(String path, Store store) throws Exception;
    }

    private static StubServer instance;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService relays = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-relay");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, FileEndpoint> files = new LinkedHashMap<>();
    private volatile Store store;

    /**
     * Starts the server once per JVM and points the app at it (system property raz.server, read
     * by ApiConfig); later calls return the running server.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Routes.register(instance);
            instance.http.start();
            instance.relays.execute(instance::acceptLoop);
            System.setProperty("raz.server", instance.baseUrl());
            instance.reset();
        }
        return instance;
    }

    /** Drops all state and loads it afresh from the data files. */
    public StubServer reset() {
        store = Store.load();
        return this;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    /**
     * Takes requests as a web server does, repeated slashes in the path merged ("//REPORT/..."),
     * which the JDK's server refuses: each connection's request head is rewritten and handed on,
     * one request per connection.
     */
    private void acceptLoop() {
        while (true) {
            try {
                Socket client = front.accept();
                relays.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                if (head.size() >= 4 && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    break;
                }
            }
            String text = head.toString("ISO-8859-1");
            int sp = text.indexOf(' ');
            int end = text.indexOf(' ', sp + 1);
            if (sp < 0 || end < 0) {
                return;
            }
            String target = text.substring(sp + 1, end);
            int q = target.indexOf('?');
            target = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/") + (q < 0 ? "" : target.substring(q));
            text = text.substring(0, sp + 1) + target + text.substring(end).replaceAll("(?im)^connection:[^\r\n]*\r\n", "");
            OutputStream toServer = server.getOutputStream();
            toServer.write((text.substring(0, text.length() - 2) + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
            relays.execute(() -> {
                try {
                    in.transferTo(toServer);
                } catch (IOException ignored) {
                    // the exchange is over
                }
            });
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    public Store store() {
        return store;
    }

    /** Registers an API endpoint by the last path segment, without ".ctl". */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Registers a file source for GET requests below the prefix (e.g. "zip/"). */
    public void onFile(String prefix, FileEndpoint endpoint) {
        files.put(prefix, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.ctl$", "");
            if (endpoints.containsKey(name)) {
                answerCall(ex, name);
            } else {
                answerFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerCall(HttpExchange ex, String name) throws Exception {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = readCall(ex, name);
        JSONObject reply = endpoint.handle(call);
        JSONObject body = new JSONObject();
        String b64 = Base64.encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        if (call.replyType() == 0) {
            // plain form posts: the fields stand at the top, "datas" only has to be non-empty
            body = new JSONObject(reply.toString());
            if (!body.has("datas")) {
                body.put("datas", reply.toString());
            }
        } else if (call.replyType() == 3) {
            body.put("data64", b64);
        } else if (call.replyType() == 4) {
            // text callers that Base64-decode the whole body (JsonUtils.decodeStr2Jsonobj)
            send(ex, 200, "text/plain; charset=utf-8", b64.getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            body.put("datas", call.replyType() == 1 ? JsonUtils.encryptStr1(b64) : JsonUtils.encryptStr2(b64));
        }
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Call readCall(HttpExchange ex, String name) throws Exception {
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> uploads = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, form);
        }
        byte[] raw = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject json = null;
        int type = 0;
        if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(raw, contentType, form, uploads);
        } else if (contentType.startsWith("application/json")) {
            json = new JSONObject(new String(raw, StandardCharsets.UTF_8));
        } else {
            parseUrlEncoded(new String(raw, StandardCharsets.UTF_8), form);
        }
        String encoded = form.get("json");
        if (encoded != null) {
            // type 2 carries the characters of the login's substitution code, type 1 never does
            String code = Store.codeTargets();
            boolean type2 = !"guest".equals(form.get("appmode")) && containsAny(encoded, code);
            type = type2 ? 2 : 1;
            String b64 = type2 ? JsonUtils.decodeStr2(encoded) : JsonUtils.decodeStr1(encoded);
            json = new JSONObject(new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8));
        }
        if (json == null) {
            json = new JSONObject();
            for (Map.Entry<String, String> e : form.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        }
        String exekey = json.optString("exekey", form.get("exekey"));
        return new Call(name, json, form, uploads, type, store, exekey);
    }

    private static boolean containsAny(String s, String chars) {
        for (char c : chars.toCharArray()) {
            if (s.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    private void answerFile(HttpExchange ex, String path) throws Exception {
        for (Map.Entry<String, FileEndpoint> e : files.entrySet()) {
            if (path.startsWith(e.getKey())) {
                byte[] data = e.getValue().get(path.substring(e.getKey().length()), store);
                if (data != null) {
                    send(ex, 200, Placeholders.contentType(path), data);
                    return;
                }
            }
        }
        byte[] data = Placeholders.forPath(path, ex.getRequestURI().getRawQuery(), store);
        if (data == null) {
            send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, Placeholders.contentType(path), data);
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");   // the local H5 pages ask it too
        boolean head = "HEAD".equals(ex.getRequestMethod());   // headers only, no body
        ex.sendResponseHeaders(status, data.length == 0 || head ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(data);
            }
        }
    }

    /** Rows of a table whose field equals the value. */
    public static JSONArray where(JSONArray rows, String field, Object value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(field))) {
                out.put(row);
            }
        }
        return out;
    }

    /** The rows of one page (pages count from 1), as the list screens ask for them. */
    public static JSONArray page(JSONArray rows, int page, int size) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < rows.length() && i < from + size; i++) {
            out.put(rows.opt(i));
        }
        return out;
    }
}
