// Stand-in server: the library part (picture books, ebook reader, moerduo, videos, songs, courses,
// writing homework, org uploads) and the book zips it builds from its data.
package stubserver;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class LibraryEndpoints {
    /** How many moerduo entries one user may keep. */
    static final int MOERDUO_LIMIT = 50;
    static final int MOERDUO_PAGE = 10;
    static final int VIDEO_PAGE = 50;
    /** Gold for the first finished read (or homework item) of a resource on a day. */
    static final int READ_GOLD = 2;

    private LibraryEndpoints() {
    }

    static void register(StubServer s) {
        // ---- picture-book library ----
        s.on("getRazBookList", call -> bookList(call, "lib_raz_books"));
        s.on("getStepBookList", call -> bookList(call, "lib_step_books"));
        s.on("searchRazBook", call -> search(call, "lib_raz_books"));
        s.on("searchStepBook", call -> search(call, "lib_step_books"));
        s.on("getBasicSkillsBookLabel", call -> ok().put("labelList", call.store().table("lib_basic_labels")));
        s.on("getBasicSkillsBookList", call -> {
            String label = call.json().optString("book_label");
            String name = call.json().optString("book_name").toLowerCase();
            JSONArray out = new JSONArray();
            for (JSONObject b : rows(call.store().table("lib_basic_books"))) {
                if ((!label.isEmpty() && label.equals(b.optString("basic_label")))
                        || (label.isEmpty() && !name.isEmpty() && b.optString("book_name").toLowerCase().contains(name))) {
                    out.put(withLoop(call, b));
                }
            }
            return ok().put("amount", out.length()).put("bookList", out);
        });

        // ---- moerduo (background listening) list ----
        s.on("addToMoerduoList", call -> {
            String usr = call.json().optString("usr_id");
            String id = call.json().optString("data_id");
            String type = call.json().optString("data_type");
            JSONArray mine = StubServer.where(call.store().table("lib_moerduo"), "usr_id", usr);
            for (JSONObject m : rows(mine)) {
                if (id.equals(m.optString("m_data_id")) && type.equalsIgnoreCase(m.optString("m_type"))) {
                    return new JSONObject().put("resultCode", 2);
                }
            }
            if (mine.length() >= MOERDUO_LIMIT) {
                return new JSONObject().put("resultCode", 4);
            }
            call.store().table("lib_moerduo").put(new JSONObject().put("usr_id", usr).put("m_id", call.store().nextId())
                    .put("m_type", type.toUpperCase()).put("m_data_id", id));
            return ok();
        });
        s.on("deleteMoerduoItem", call -> {
            String usr = call.json().optString("usr_id");
            String id = call.json().optString("data_id");
            String type = call.json().optString("data_type");
            JSONArray table = call.store().table("lib_moerduo");
            int gone = 0;
            for (int i = table.length() - 1; i >= 0; i--) {
                JSONObject m = table.getJSONObject(i);
                if (usr.equals(m.optString("usr_id")) && id.equals(m.optString("m_data_id"))
                        && (type.isEmpty() || type.equalsIgnoreCase(m.optString("m_type")))) {
                    table.remove(i);
                    gone++;
                }
            }
            return new JSONObject().put("resultCode", gone > 0 ? 0 : 1);
        });
        s.on("getMoerduoList", call -> {
            JSONArray mine = StubServer.where(call.store().table("lib_moerduo"), "usr_id", call.json().optString("usr_id"));
            JSONArray items = new JSONArray();
            for (JSONObject m : rows(mine)) {
                items.put(mediaItem(call.store(), m));
            }
            // the list screen counts its pages from 0
            int page = call.json().optInt("page", 0);
            return ok().put("moerduoList", StubServer.page(items, page + 1, MOERDUO_PAGE));
        });

        // ---- ebook reader ----
        s.on("getBookPageForImgStyle", call -> bookPages(call));
        s.on("getBookPageForImgStyleNoLogin", call -> bookPages(call));
        s.on("getSticRsc", call -> {
            call.store().table("lib_opened").put(new JSONObject().put("usr_id", call.json().optString("usr_id"))
                    .put("rsc_type", call.json().optString("rsc_type")).put("data_id", call.json().optString("data_id")));
            return ok().put("data_id", call.json().optString("data_id"));
        });
        s.on("getBookTranslate", call -> {
            JSONObject page = pageOf(call.store(), call.json().optString("book_id"), call.json().optInt("page_index") + 1);
            if (page == null) {
                return new JSONObject().put("resultCode", 1);
            }
            return ok().put("translateContent", page.optString("page_cntranslate"));
        });
        s.on("getWordDetail", call -> {
            JSONObject entry = call.store().first("lib_dictionary", "word", call.json().optString("word").toLowerCase());
            if (entry == null) {
                return new JSONObject().put("status", 404).put("msg", "not found");
            }
            return new JSONObject().put("status", 200).put("data", new JSONObject(entry.toString()));
        });
        s.on("getRecordEbookPDF", call -> {
            // the reader asks with a GET and decodes the reply as plain Base64 ("data64")
            call.replyType(3);
            String bookId = call.json().optString("book_id");
            JSONObject book = findBook(call.store(), bookId);
            // each page with the caller's recording of it, where one is stored
            String[] files = recording(call.store(), call.json().optString("usr_id"), bookId,
                    "1".equals(call.json().optString("ishomework")) ? call.json().optString("data_id") : null);
            JSONArray pages = new JSONArray();
            for (JSONObject p : rows(StubServer.where(call.store().table("lib_book_pages"), "book_id", bookId))) {
                JSONObject page = new JSONObject(p.toString());
                if (pages.length() < files.length) {
                    page.put("page_audiofile", files[pages.length()]);
                }
                pages.put(page);
            }
            JSONObject reply = ok().put("book_id", bookId).put("pagelist", pages);
            if (book != null) {
                reply.put("book_name", book.optString("book_name")).put("book_pdffile", book.optString("book_pdffile")).put("book_mp4_1", book.optString("book_mp4_1"));
            }
            return reply;
        });
        s.on("getRecommendBookList", call -> {
            String bookId = call.json().optString("book_id");
            JSONObject book = findBook(call.store(), bookId);
            JSONArray out = new JSONArray();
            if (book != null) {
                for (JSONObject b : rows(StubServer.where(call.store().table("lib_raz_books"), "book_level", book.optString("book_level")))) {
                    if (!bookId.equals(b.optString("book_id"))) {
                        out.put(withLoop(call, b));
                    }
                }
            }
            return ok().put("bookList", out);
        });

        // ---- records, gold, sharing ----
        s.on("saveReadRecored", call -> saveRecord(call, "lib_read_records", "data_id"));
        s.on("saveHomeWorkRecored", call -> {
            JSONObject reply = saveRecord(call, "lib_homework_records", "itm_id");
            if (reply.optInt("resultCode") == 0) {
                // the item counts as handed in for the homework lists
                ReadEndpoints.homeworkLog(call, call.json().optString("itm_id"), call.json().optString("usr_id"))
                        .put("finish_date", today().substring(0, 10));
            }
            return reply;
        });
        s.on("getShareRcs", call -> {
            JSONObject q = call.json();
            long id = call.store().nextId();
            call.store().table("lib_shares").put(new JSONObject().put("share_id", id).put("usr_id", q.optString("usr_id"))
                    .put("data_id", q.optString("data_id")).put("rcd_data_type", q.optString("rcd_data_type")));
            return ok().put("fileurl", "share/" + q.optString("rcd_data_type") + "_" + q.optString("data_id") + "_" + id + ".mp3");
        });
        s.on("sendAlarmMail", call -> {
            call.store().table("lib_alarms").put(new JSONObject(call.json().toString()));
            return ok();
        });

        // ---- ABOOK / conversation video ----
        s.on("getConversation", call -> {
            JSONObject c = call.store().first("lib_conversations", "conversation_id", call.json().optString("conversation_id"));
            // the player plays mp4_url as it is: a full address
            return c == null ? new JSONObject().put("resultCode", 1)
                    : ok(new JSONObject(c.toString()).put("mp4_url", StubServer.start().baseUrl() + "rsc/" + c.optString("mp4_url")));
        });

        // ---- videos ----
        s.on("getVideoList", call -> {
            JSONArray attrs = call.store().table("lib_video_attrs");
            String attr = call.json().optString("video_attr");
            if (attr.isEmpty() && attrs.length() > 0) {
                attr = attrs.getJSONObject(0).optString("value");
            }
            JSONArray list = StubServer.where(call.store().table("lib_videos"), "video_attr", attr);
            int page = Math.max(1, call.json().optInt("page", 1));
            JSONArray videos = StubServer.page(list, page, VIDEO_PAGE);
            for (JSONObject v : rows(videos)) {
                // the card shows the play count as text
                v.put("vid_click_str", String.valueOf(v.optInt("vid_click_cot")));
            }
            return ok().put("video_attr", attr).put("attrList", attrs).put("videoList", videos);
        });
        s.on("saveVideoClick", call -> {
            JSONObject v = call.store().first("lib_videos", "vid_id", call.json().optString("video_id"));
            if (v == null) {
                return new JSONObject().put("resultCode", 1);
            }
            v.put("vid_click_cot", v.optInt("vid_click_cot") + 1);
            return ok().put("vid_click_cot", v.optInt("vid_click_cot"));
        });
        s.on("getVideoRscCmt", call -> ok().put("cmtList",
                StubServer.where(call.store().table("lib_video_comments"), "video_id", call.json().optString("video_id"))));
        s.on("saveVideoRscCmt", call -> {
            String content = call.json().optString("content").trim();
            if (content.isEmpty()) {
                return new JSONObject().put("resultCode", 1);
            }
            JSONObject user = userRow(call);
            call.store().table("lib_video_comments").put(new JSONObject().put("video_id", call.json().optString("video_id"))
                    .put("usr_id", call.json().optString("usr_id")).put("usr_name", user == null ? "" : user.optString("usr_name"))
                    .put("usr_faceicon", user == null ? "" : user.optString("usr_faceicon"))
                    .put("cmt_content", content).put("cmt_date", today()));
            JSONObject v = call.store().first("lib_videos", "vid_id", call.json().optString("video_id"));
            if (v != null) {
                v.put("vid_write_cot", v.optInt("vid_write_cot") + 1);
            }
            return ok();
        });

        // ---- songs ----
        s.on("getMusicNopageList", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : rows(call.store().table("lib_music"))) {
                JSONObject item = withLoop(call, m, "MUSIC", "music_id");
                list.put(item);
            }
            return ok().put("typeList", copy(call.store().table("lib_music_types")))
                    .put("musicLabelList", copy(call.store().table("lib_music_grades"))).put("musicList", list);
        });
        s.on("getMusic", call -> {
            JSONObject m = call.store().first("lib_music", "music_id", call.json().optString("music_id"));
            // the player downloads music_file as it is: a full address
            return m == null ? new JSONObject().put("resultCode", 1)
                    : ok(new JSONObject(m.toString()).put("music_file", StubServer.start().baseUrl() + "rsc/" + m.optString("music_file")));
        });

        // ---- courses ----
        s.on("getCourseList", call -> {
            String type = call.json().optString("course_type");
            JSONArray lessons = StubServer.where(call.store().table("lib_course_lessons"), "course_type", type);
            String lessonId = call.json().optString("lesson_id");
            JSONArray sessions = StubServer.where(call.store().table("lib_course_sessions"), "course_type", type);
            if (!lessonId.isEmpty()) {
                sessions = StubServer.where(sessions, "lesson_id", lessonId);
            }
            JSONObject reply = ok().put("lessonList", lessons).put("sessionList", sessions);
            if (!lessonId.isEmpty()) {
                reply.put("lesson_id", Long.parseLong(lessonId));
            }
            return reply;
        });
        s.on("getUserCourseList", call -> {
            JSONObject user = userRow(call);
            String clsId = user == null ? "" : user.optString("cls_id");
            JSONArray courses = new JSONArray();
            for (JSONObject c : rows(StubServer.where(call.store().table("lib_class_courses"), "cls_id", clsId))) {
                JSONArray lessons = new JSONArray();
                for (JSONObject l : rows(c.getJSONArray("lessons"))) {
                    lessons.put(new JSONObject().put("lesson_id", l.getLong("lesson_id")).put("lesson_name", l.optString("lesson_name")));
                }
                courses.put(new JSONObject().put("course_id", c.getLong("course_id")).put("course_name", c.optString("course_name"))
                        .put("course_icon", c.optString("course_icon")).put("lesson_List", lessons));
            }
            if (courses.length() == 0) {
                return new JSONObject().put("resultCode", 1);
            }
            JSONObject cls = new JSONObject().put("cls_id", clsId).put("cls_name", user.optString("cls_name"))
                    .put("cls_icon", user.optString("cls_icon")).put("course", courses);
            return ok().put("courseList", new JSONArray().put(cls));
        });
        s.on("getClassCourseList", call -> classCourse(call));
        s.on("getCourseItemList", call -> {
            JSONArray items = new JSONArray();
            for (JSONObject it : rows(StubServer.where(call.store().table("lib_course_items"), "itm_product", call.json().optString("session_id")))) {
                JSONObject item = new JSONObject(it.toString());
                item.put("readrecord", StubServer.where(StubServer.where(call.store().table("lib_read_records"), "usr_id",
                        call.json().optString("usr_id")), "data_id", it.optString("itm_data_id")).length());
                items.put(item);
            }
            return ok().put("courseItemList", items);
        });

        // ---- writing homework and org uploads ----
        // getHomeWorkeWrite (the prompt and the written text) is HomeEndpoints' (table homework_works)
        s.on("getUserUpload", call -> {
            JSONObject u = call.store().first("lib_user_uploads", "up_id", call.json().optString("rcs_id"));
            return u == null ? new JSONObject().put("resultCode", 1) : ok(u);
        });

        // ---- the book zips: "<id>.zip" (ebook) and "A<id>.zip" (ABOOK video) ----
        s.onFile("zip/", (path, store) -> bookZip(path, store));
        // the same zips below the resource root, where the HTTP download path puts relative keys
        s.onFile("rsc/zip/", (path, store) -> bookZip(path, store));
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    private static JSONObject ok(JSONObject fields) throws Exception {
        return new JSONObject(fields.toString()).put("resultCode", 0);
    }

    private static Iterable<JSONObject> rows(JSONArray a) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static JSONArray copy(JSONArray a) throws Exception {
        return new JSONArray(a.toString());
    }

    private static String today() throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date());
    }

    private static JSONObject userRow(Call call) throws Exception {
        JSONObject u = call.user();
        return u != null ? u : call.store().first("users", "usr_id", call.json().optString("usr_id"));
    }

    /** Books of one level; level "new" is the newest books of every level. */
    private static JSONObject bookList(Call call, String table) throws Exception {
        String level = call.json().optString("book_level");
        JSONArray out = new JSONArray();
        for (JSONObject b : rows(call.store().table(table))) {
            if ("new".equals(level) ? b.optInt("new_flg") == 1 : level.equals(b.optString("book_level"))) {
                out.put(withLoop(call, b));
            }
        }
        return ok().put("book_level", level).put("amount", out.length()).put("hid_newflg", 0).put("bookList", out);
    }

    private static JSONObject search(Call call, String table) throws Exception {
        String text = call.json().optString("book_searchText").trim().toLowerCase();
        JSONArray out = new JSONArray();
        if (!text.isEmpty()) {
            for (JSONObject b : rows(call.store().table(table))) {
                if (b.optString("book_name").toLowerCase().contains(text)) {
                    out.put(withLoop(call, b));
                }
            }
        }
        return ok().put("amount", out.length()).put("bookList", out);
    }

    /** A book's copy with the number of the caller's stored recordings of it (audio) and audiobtn_flg = 1 when there is one. */
    private static JSONObject withLoop(Call call, JSONObject book) throws Exception {
        int audio = StubServer.where(StubServer.where(call.store().table("audio_records"), "usr_id", call.json().optString("usr_id")),
                "data_id", book.optString("book_id")).length();
        return withLoop(call, book, book.optString("book_type"), "book_id").put("audio", audio).put("audiobtn_flg", audio > 0 ? 1 : 0);
    }

    /**
     * The page files of the user's latest recording of the book (saveAudioRecored), or with a
     * homework item of the one handed in for it; none when nothing is stored.
     */
    static String[] recording(Store store, String usr, String bookId, String hwkItemId) throws Exception {
        String files = "";
        if (hwkItemId != null) {
            JSONObject log = StubServer.where(StubServer.where(store.table("homework_logs"), "itm_id", hwkItemId), "stu_id", usr).optJSONObject(0);
            files = log == null ? "" : log.optString("audio");
        } else {
            for (JSONObject r : rows(StubServer.where(StubServer.where(store.table("audio_records"), "usr_id", usr), "data_id", bookId))) {
                files = r.optString("files");
            }
        }
        return files.isEmpty() || "null".equals(files) ? new String[0] : files.split(",");
    }

    /** A copy of the row with loop = 1 when it is in the caller's moerduo list. */
    private static JSONObject withLoop(Call call, JSONObject row, String type, String idField) throws Exception {
        JSONObject out = new JSONObject(row.toString());
        String usr = call.json().optString("usr_id");
        int loop = 0;
        for (JSONObject m : rows(StubServer.where(call.store().table("lib_moerduo"), "usr_id", usr))) {
            if (row.optString(idField).equals(m.optString("m_data_id")) && type.equalsIgnoreCase(m.optString("m_type"))) {
                loop = 1;
            }
        }
        return out.put("loop", loop);
    }

    /**
     * A class's course tree: every course with its units (lessons), the sessions of the chosen
     * lesson and the items of the chosen session; without a choice the first of each is taken.
     */
    private static JSONObject classCourse(Call call) throws Exception {
        JSONObject q = call.json();
        JSONArray courses = StubServer.where(call.store().table("lib_class_courses"), "cls_id", q.optString("cls_id"));
        if (courses.length() == 0) {
            return new JSONObject().put("resultCode", 1);
        }
        JSONObject course = pick(courses, "course_id", q.optString("course_id"));
        JSONObject lesson = pick(course.getJSONArray("lessons"), "lesson_id", q.optString("lesson_id"));
        JSONObject session = pick(lesson.getJSONArray("sessions"), "session_id", q.optString("session_id"));
        JSONArray courseList = new JSONArray();
        for (JSONObject c : rows(courses)) {
            JSONArray units = new JSONArray();
            for (JSONObject l : rows(c.getJSONArray("lessons"))) {
                units.put(node(l.getLong("lesson_id"), l.optString("lesson_name"), 2, c.getLong("course_id")));
            }
            courseList.put(node(c.getLong("course_id"), c.optString("course_name"), 1, 0).put("cors_name", c.optString("course_name"))
                    .put("cors_icon", c.optString("course_icon")).put("unitList", units));
        }
        JSONArray sessions = new JSONArray();
        for (JSONObject se : rows(lesson.getJSONArray("sessions"))) {
            sessions.put(node(se.getLong("session_id"), se.optString("session_name"), 3, lesson.getLong("lesson_id")));
        }
        JSONArray items = new JSONArray();
        JSONArray reads = StubServer.where(call.store().table("lib_read_records"), "usr_id", q.optString("usr_id"));
        for (JSONObject it : rows(session.getJSONArray("items"))) {
            items.put(new JSONObject(it.toString()).put("readrecord", StubServer.where(reads, "data_id", it.optString("itm_id")).length()));
        }
        return ok().put("course_id", course.getLong("course_id")).put("lesson_id", lesson.getLong("lesson_id"))
                .put("session_id", session.getLong("session_id")).put("courseList", courseList)
                .put("courseSessionList", sessions).put("courseItemList", items);
    }

    private static JSONObject pick(JSONArray rows, String field, String value) throws Exception {
        JSONArray hit = StubServer.where(rows, field, value);
        return hit.length() > 0 ? hit.getJSONObject(0) : rows.getJSONObject(0);
    }

    private static JSONObject node(long id, String name, int level, long parent) throws Exception {
        // the app shows a node by its cors_name (tabs, unit and lesson names)
        return new JSONObject().put("ctr_id", id).put("ctr_name", name).put("cors_name", name).put("ctr_level", level)
                .put("ctr_parent_id", parent);
    }

    static JSONObject findBook(Store store, String bookId) throws Exception {
        for (String t : new String[]{"lib_raz_books", "lib_step_books", "lib_basic_books"}) {
            JSONObject b = store.first(t, "book_id", bookId);
            if (b != null) {
                return b;
            }
        }
        // the guest trial's chest books live in their chests
        for (JSONObject chest : rows(store.table("guest_chests"))) {
            JSONObject b = StubServer.where(chest.optJSONArray("itmList"), "itm_data_id", bookId).optJSONObject(0);
            if (b != null) {
                return new JSONObject().put("book_id", bookId).put("book_name", b.optString("itm_data_name"))
                        .put("book_logo", b.optString("itm_data_icon"));
            }
        }
        return null;
    }

    /** One moerduo entry with the name, picture and audio of what it points at. */
    private static JSONObject mediaItem(Store store, JSONObject m) throws Exception {
        JSONObject item = new JSONObject().put("m_id", m.optLong("m_id")).put("m_type", m.optString("m_type"))
                .put("m_data_id", m.optString("m_data_id"));
        if ("MUSIC".equalsIgnoreCase(m.optString("m_type"))) {
            JSONObject music = store.first("lib_music", "music_id", m.optString("m_data_id"));
            if (music != null) {
                item.put("m_data_name", music.optString("music_name")).put("m_data_level", music.optString("music_level_type"))
                        .put("m_data_audio", music.optString("music_file")).put("m_data_pic", "music/" + m.optString("m_data_id") + ".png")
                        .put("m_logovtclflg", 1);
            }
        } else {
            JSONObject book = findBook(store, m.optString("m_data_id"));
            if (book != null) {
                item.put("m_data_name", book.optString("book_name")).put("m_data_level", book.optString("book_level"))
                        .put("m_data_audio", "audio/book_" + m.optString("m_data_id") + ".mp3")
                        .put("m_data_pic", book.optString("book_logo")).put("m_logovtclflg", book.optInt("book_logovtclflg"));
            }
        }
        return item;
    }

    private static JSONObject pageOf(Store store, String bookId, int pageIndex) throws Exception {
        for (JSONObject p : rows(StubServer.where(store.table("lib_book_pages"), "book_id", bookId))) {
            if (p.optInt("page_index") == pageIndex) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject bookPages(Call call) throws Exception {
        String bookId = call.json().optString("book_id");
        JSONArray pages = StubServer.where(call.store().table("lib_book_pages"), "book_id", bookId);
        if (pages.length() == 0) {
            return new JSONObject().put("resultCode", 1);
        }
        return ok().put("book_id", bookId).put("bookHearDtos", copy(pages));
    }

    /**
     * Keeps a read or homework record; the first one of a resource on a day earns gold, which is
     * added to the user.
     */
    private static JSONObject saveRecord(Call call, String table, String idField) throws Exception {
        JSONObject q = call.json();
        if (call.type() == 0 && call.form().containsKey("h5urlkey")) {
            // the H5 form posts decode their reply as type 2
            call.replyType(2);
        }
        String usr = q.optString("usr_id");
        String id = q.optString(idField);
        if (usr.isEmpty() || id.isEmpty()) {
            return new JSONObject().put("resultCode", 1);
        }
        String day = today().substring(0, 10);
        boolean first = true;
        for (JSONObject r : rows(StubServer.where(call.store().table(table), "usr_id", usr))) {
            if (id.equals(r.optString(idField)) && day.equals(r.optString("day"))) {
                first = false;
            }
        }
        int gold = first ? READ_GOLD : 0;
        JSONObject row = new JSONObject(q.toString()).put("day", day).put("gold", gold);
        call.store().table(table).put(row);
        JSONObject user = call.store().first("users", "usr_id", usr);
        if (user != null) {
            user.put("usr_gold", user.optInt("usr_gold") + gold);
        }
        if (q.has("write_content")) {
            // a written homework: kept with its prompt where getHomeWorkeWrite reads it
            for (JSONObject w : rows(StubServer.where(call.store().table("homework_works"), "stu_id", usr))) {
                if (id.equals(w.optString("itm_id")) && "write".equals(w.optString("kind"))) {
                    w.put("write_content", q.optString("write_content"));
                }
            }
        }
        if (call.form().containsKey("h5urlkey")) {
            // the reader takes a 200 reply that is not JSON as its score: Base64 of {"score": gold}
            call.replyType(4);
            return new JSONObject().put("score", String.valueOf(gold)).put("iscollect", 0);
        }
        return ok().put("gold", String.valueOf(gold));
    }

    /**
     * Builds a book's zip: an ebook holds jsondata.txt (its exercises, Base64 under "data64") and
     * its page texts; an ABOOK holds its video as "<id>.sp", the first 1024 bytes inverted the way
     * the app's FileUtils.encrypt turns them back.
     */
    private static byte[] bookZip(String path, Store store) throws Exception {
        if (!path.endsWith(".zip")) {
            return null;
        }
        boolean abook = path.startsWith("A");
        String id = path.substring(abook ? 1 : 0, path.length() - 4);
        JSONObject book = findBook(store, id);
        if (book == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (abook) {
                byte[] media = Files.readAllBytes(new File(Placeholders.filesDir(), "placeholder.mp3").toPath());
                for (int i = 0; i < Math.min(1024, media.length); i++) {
                    media[i] = (byte) ~media[i];
                }
                zip.putNextEntry(new ZipEntry(id + ".sp"));
                zip.write(media);
                zip.closeEntry();
            } else {
                JSONObject exercise = store.first("lib_book_exercises", "book_id", id);
                if (exercise == null) {
                    exercise = new JSONObject().put("book_id", Long.parseLong(id)).put("book_title", book.optString("book_name"))
                            .put("exciselist", new JSONArray());
                }
                String data64 = Base64.encodeToString(exercise.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                zip.putNextEntry(new ZipEntry("jsondata.txt"));
                zip.write(new JSONObject().put("data64", data64).toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                JSONArray pages = StubServer.where(store.table("lib_book_pages"), "book_id", id);
                zip.putNextEntry(new ZipEntry("pages.json"));
                zip.write(pages.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
