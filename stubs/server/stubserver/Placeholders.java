// Files the stand-in server hands out when no part serves the path: a file from
// stubs/server/files if there is one, else a placeholder by the file's kind (a solid-colour
// picture, a short sound, a small H5 page).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Placeholders {
    private Placeholders() {
    }

    static File filesDir() {
        return new File(new File(System.getProperty("stubs.data", "stubs/server/data")).getParentFile(), "files");
    }

    /** The file for the path; the H5 pages are built from the store for the query. */
    static byte[] forPath(String path, String query, Store store) throws IOException {
        File f = new File(filesDir(), path);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            // GIF and JPEG names get PNG bytes too, and contentType has no .gif case, so a GIF
            // name is sent as application/octet-stream.
            return png(0xff000000 | (path.hashCode() & 0x7f7f7f) | 0x404040);
        }
        if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".m4a") || lower.endsWith(".amr")) {
            // WAV, M4A and AMR names all get the same MP3 bytes, but contentType has no case for
            // them, so they are sent as application/octet-stream.
            return Files.readAllBytes(new File(filesDir(), "placeholder.mp3").toPath());
        }
        if (lower.endsWith(".mp4")) {
            // a video the players stream: the short placeholder media
            return Files.readAllBytes(new File(filesDir(), "placeholder.mp3").toPath());
        }
        if (path.startsWith("h5/") || path.startsWith("REPORT/")) {
            return h5Page(path, query, store).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * A small H5 page with the store's data for the query; its buttons call the bridge functions
     * ("android") that the app adds for that page.
     */
    static String h5Page(String path, String query, Store store) throws IOException {
        java.util.Map<String, String> q = new java.util.HashMap<>();
        if (query != null) {
            StubServer.parseUrlEncoded(query, q);
        }
        String name = path.startsWith("REPORT/") ? "REPORT" : path.substring(3).replaceAll("\\.html$", "");
        StringBuilder body = new StringBuilder();
        try {
            if (store == null) {
                body.append("<p>").append(esc(name)).append("</p>");
            } else if (name.equals("state") || name.equals("news")) {
                // the home state: notices for the role, or the user's latest reads
                if (name.equals("state")) {
                    body.append("<h1>").append(esc(q.get("usr_role"))).append("</h1><ul>");
                    for (org.json.JSONObject n : rowsOf(store.table("notices"))) {
                        // only the notices running today, as getSysInfo lists them
                        if (!HomeEndpoints.running(n)) {
                            continue;
                        }
                        body.append("<li>").append(esc(n.optString("ntc_title"))).append(": ").append(esc(n.optString("ntc_content"))).append("</li>");
                    }
                } else {
                    body.append(userLine(store, q.get("usr_id"))).append("<ul>");
                    body.append(readList(store, q.get("usr_id")));
                }
                body.append("</ul>").append(button("jumpPage", "STATE_" + q.getOrDefault("usr_id", q.get("usr_role")), "查看"));
            } else if (name.equals("hot")) {
                body.append(userLine(store, q.get("usr_id"))).append("<h2>热门</h2><ol>");
                for (org.json.JSONObject b : rowsOf(store.table("lib_raz_books"))) {
                    int reads = StubServer.where(store.table("lib_read_records"), "data_id", b.optString("book_id")).length();
                    body.append("<li>").append(esc(b.optString("book_name"))).append(" (").append(reads).append(")</li>");
                }
                body.append("</ol>").append(button("jumpPage", "HOT_" + q.get("usr_id"), "查看"));
            } else if (name.equals("rank") || name.equals("ranking")) {
                // gold ranking of a class: the user's class (rank) or the given one (ranking)
                String cls = q.get("cls_id");
                if (name.equals("rank")) {
                    org.json.JSONObject u = store.first("users", "usr_id", q.get("usr_id"));
                    cls = u == null ? "" : u.optString("cls_id");
                }
                java.util.List<org.json.JSONObject> users = new java.util.ArrayList<>();
                for (org.json.JSONObject u : rowsOf(StubServer.where(store.table("users"), "cls_id", cls))) {
                    if (u.optString("usr_role").startsWith("student") && !users.contains(store.first("users", "usr_id", u.optString("usr_id")))) {
                        users.add(store.first("users", "usr_id", u.optString("usr_id")));
                    }
                }
                users.sort((a, b) -> b.optInt("usr_gold") - a.optInt("usr_gold"));
                body.append("<h1>").append(esc(cls)).append("</h1><ol>");
                for (org.json.JSONObject u : users) {
                    boolean me = u.optString("usr_id").equals(q.get("usr_id"));
                    body.append(me ? "<li><b>" : "<li>").append(esc(u.optString("usr_name"))).append(" ").append(u.optInt("usr_gold"))
                            .append(me ? "</b></li>" : "</li>");
                }
                body.append("</ol>").append(button("jumpPage", "RANK_" + cls, "查看"));
            } else if (name.equals("pet")) {
                org.json.JSONObject u = store.first("users", "usr_id", q.get("usr_id"));
                int gold = u == null ? 0 : u.optInt("usr_gold");
                String level = "";
                for (org.json.JSONObject g : rowsOf(store.table("grades"))) {
                    if (gold >= g.optInt("usrgd_min")) {
                        level = g.optString("usrgd_name");
                    }
                }
                body.append(userLine(store, q.get("usr_id"))).append("<p>").append(esc(level)).append("</p>")
                        .append(button("jumpPage", "PET_" + q.get("usr_id"), "喂食"));
            } else if (name.equals("userMsg") || name.equals("stuUserMsg")) {
                org.json.JSONObject u = store.first("users", "usr_id", q.get("usr_id"));
                body.append(userLine(store, q.get("usr_id"))).append("<p>").append(esc(q.get("usr_role"))).append(" ")
                        .append(esc(u == null ? "" : u.optString("cls_name"))).append("</p>")
                        // the app opens REPORT/<value> for a value longer than 11 characters
                        .append(button("jumpPage", "READREPORT_" + q.get("usr_id"), "阅读报告"));
            } else if (name.equals("REPORT")) {
                String usr = path.substring("REPORT/".length()).replaceFirst("^READREPORT_", "");
                body.append(userLine(store, usr)).append("<ul>").append(readList(store, usr)).append("</ul>")
                        .append(button("jumpPage", "READREPORT_" + usr, "刷新"));
            } else if (name.equals("assessment") || name.equals("assessmentLook")) {
                org.json.JSONObject pub = store.first("assess_pubs", "assess_id", q.get("assess_id"));
                String atr = pub != null ? pub.optString("atr_id") : q.get("atr_id");
                org.json.JSONObject paper = store.first("assess_papers", "atr_id", atr);
                body.append("<h1>").append(esc(paper == null ? "" : paper.optString("atr_name"))).append("</h1><ol>");
                if (paper != null) {
                    for (org.json.JSONObject part : rowsOf(paper.getJSONArray("quizList"))) {
                        for (org.json.JSONObject quiz : rowsOf(part.getJSONArray("childList"))) {
                            body.append("<li>").append(esc(quiz.optString("quizchoose_content", quiz.optString("quizjudge_content"))));
                            for (String c : new String[]{"A", "B", "C", "D"}) {
                                if (quiz.has("quizchoose_item" + c)) {
                                    body.append(" ").append(c).append(". ").append(esc(quiz.optString("quizchoose_item" + c)));
                                }
                            }
                            body.append("</li>");
                        }
                    }
                }
                body.append("</ol>").append(button("jumpPage", "ASSESS_" + q.get("assess_id"), "提交"))
                        .append(button("closewindow", "1", "关闭"));
            } else if (name.equals("assessmentReport")) {
                org.json.JSONObject r = store.first("assess_results", "log_id", q.get("log_id"));
                body.append(userLine(store, q.get("usr_id")));
                if (r != null) {
                    org.json.JSONObject paper = store.first("assess_papers", "atr_id", r.optString("atr_id"));
                    body.append("<p>").append(esc(paper == null ? "" : paper.optString("atr_name"))).append(": ")
                            .append(r.optInt("score")).append(" / ").append(paper == null ? 0 : paper.optInt("total_score"))
                            .append(" (").append(esc(r.optString("finish_time"))).append(")</p>");
                }
                body.append(button("jumpPage", "REPORT_" + q.get("log_id"), "查看"));
            } else if (name.equals("question")) {
                // the common questions and their answers
                body.append("<h1>常见问题</h1><dl>");
                for (org.json.JSONObject f : rowsOf(store.table("service_questions"))) {
                    body.append("<dt>").append(esc(f.optString("sq_title"))).append("</dt><dd>")
                            .append(esc(f.optString("sq_answer"))).append("</dd>");
                }
                body.append("</dl>");
            } else {
                body.append("<p>").append(esc(name)).append("</p>");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body>" + body + "</body></html>";
    }

    private static String userLine(Store store, String usrId) {
        org.json.JSONObject u = store.first("users", "usr_id", usrId);
        return u == null ? "<h1></h1>" : "<h1>" + esc(u.optString("usr_name")) + " " + u.optInt("usr_gold") + "</h1>";
    }

    private static String readList(Store store, String usrId) throws Exception {
        StringBuilder out = new StringBuilder();
        for (org.json.JSONObject r : rowsOf(StubServer.where(store.table("read_records"), "usr_id", usrId))) {
            out.append("<li>").append(esc(r.optString("rsc_name"))).append(" ").append(esc(r.optString("read_date"))).append("</li>");
        }
        for (org.json.JSONObject r : rowsOf(StubServer.where(store.table("lib_read_records"), "usr_id", usrId))) {
            org.json.JSONObject b = LibraryEndpoints.findBook(store, r.optString("data_id"));
            out.append("<li>").append(esc(b == null ? r.optString("data_id") : b.optString("book_name"))).append(" ")
                    .append(esc(r.optString("day"))).append("</li>");
        }
        return out.toString();
    }

    private static java.util.List<org.json.JSONObject> rowsOf(org.json.JSONArray a) throws org.json.JSONException {
        java.util.List<org.json.JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static String button(String bridge, String value, String word) {
        return "<button onclick=\"android." + bridge + "('" + esc(value) + "')\">" + word + "</button>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        // JPEG names are labelled image/png rather than the usual image/jpeg. This matches the PNG
        // placeholder that forPath makes for them, but a real JPEG found under the files folder is
        // labelled image/png as well.
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/png";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        // An .mp4 path is labelled video/mp4 even when forPath sends the MP3 placeholder bytes for
        // it.
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (path.startsWith("REPORT/")) return "text/html; charset=utf-8";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".json")) return "application/json";
        if (path.startsWith("h5/")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** A 32x32 PNG of one colour (ARGB). */
    static byte[] png(int argb) throws IOException {
        int w = 32, h = 32;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (argb >> 16);
                raw[p++] = (byte) (argb >> 8);
                raw[p++] = (byte) argb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(data, "IDAT", idat);
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        out.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
