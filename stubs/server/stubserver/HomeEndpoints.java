// Stand-in server: the home screens (student and teacher home, warm-up, notices, missions,
// achievements, blackboard, reports, service, shop, messages). State in stubs/server/data/home.json.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    /** Whether a notice runs today (from its start date to its end date). */
    static boolean running(JSONObject notice) {
        String today = today();
        return notice.optString("ntc_start_date").compareTo(today) <= 0 && notice.optString("ntc_end_date", "9999").compareTo(today) >= 0;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }

    /** Form fields next to an encoded "json" field (multipart posts) count as parameters too. */
    static void mergeForm(Call call) throws Exception {
        for (java.util.Map.Entry<String, String> e : call.form().entrySet()) {
            if (!call.json().has(e.getKey()) && !"json".equals(e.getKey())) {
                call.json().put(e.getKey(), e.getValue());
            }
        }
    }

    /** The user named by the request's usr_id (or usrid), else the session's user. */
    static JSONObject user(Call call) throws Exception {
        mergeForm(call);
        String id = call.json().optString("usr_id", call.json().optString("usrid"));
        JSONObject user = id.isEmpty() ? null : call.store().first("users", "usr_id", id);
        return user != null ? user : call.user();
    }

    static JSONArray copy(JSONArray rows) throws Exception {
        return new JSONArray(rows.toString());
    }

    static void register(StubServer s) {
        registerHome(s);
        registerWarmup(s);
        registerAchieveAndReports(s);
        registerBlackboard(s);
        registerShop(s);
        registerMail(s);
    }

    // ---- student and teacher home ----
    private static void registerHome(StubServer s) {
        s.on("getUserInfoForRAZKT", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            if ("cancelled".equals(user.optString("usr_stat"))) {
                return fail(1);
            }
            JSONObject reply = new JSONObject(user.toString()).put("resultCode", 0);
            reply.remove("usr_password");
            String id = user.getString("usr_id");
            // counts of what is unread for the badges
            JSONArray mails = StubServer.where(call.store().table("mails"), "recv_usrid", id);
            reply.put("usr_msgcot", unread(mails, false)).put("usr_msgadvicecot", unread(mails, true));
            reply.put("usr_commentcot", unreadComments(call.store().table("hwk_comments"), id));
            // expiry in days from the stored expiry date
            if (user.has("usr_expiredate")) {
                reply.put("usr_exp_daycot", daysUntil(user.getString("usr_expiredate")));
            }
            // group flags from the user's group membership, questionnaire and placement test
            int groupState = GroupsEndpoints.joinState(call.store(), id);
            reply.put("isJoinGroup", groupState >= 2 ? 1 : 0).put("assessInfoflg", call.store().first("user_assess_info", "usr_id", id) == null ? 0 : 1)
                    .put("usr_assessflg", GroupsEndpoints.placementDone(call.store(), id) ? 1 : 0);
            if (groupState >= 2) {
                JSONObject member = GroupsEndpoints.membership(call.store(), id);
                reply.put("qun_exp_daycot", GroupsEndpoints.daysTo(member.optString("cst_usr_expiredate")))
                        .put("group", GroupsEndpoints.classInfo(call.store(), call.store().first("grp_classes", "cls_id", member.getString("cls_id")), member));
            }
            return reply;
        });
        s.on("getAllFaceList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONArray stus = new JSONArray();
            JSONArray users = call.store().table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("cls_id").equals(user.optString("cls_id")) && !u.optString("cls_id").isEmpty()) {
                    stus.put(new JSONObject().put("usr_id", u.getString("usr_id")).put("usr_name", u.optString("usr_name"))
                            .put("usr_faceicon", u.optString("usr_faceicon")));
                }
            }
            return ok().put("usr_id", user.getString("usr_id")).put("usr_name", user.optString("usr_name"))
                    .put("usr_faceicon", user.optString("usr_faceicon")).put("stuList", stus)
                    .put("faceList", new JSONArray()).put("grdeList", new JSONArray());
        });
        // the time and the scoring bands of a read page (pointList) and of a word (word.pointList), from read.json
        s.on("getKeyTime", call -> {
            JSONArray page = StubServer.where(call.store().table("score_points"), "scope", "page");
            JSONArray word = StubServer.where(call.store().table("score_points"), "scope", "word");
            return ok().put("keyTime", now()).put("serverTime", now()).put("pointList", page)
                    .put("word", new JSONObject().put("pointList", word));
        });
        s.on("cancelUser", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            user.put("usr_stat", "cancelled");
            return ok();
        });
        s.on("getSysInfo", call -> {
            JSONArray list = new JSONArray();
            JSONArray notices = call.store().table("notices");
            for (int i = 0; i < notices.length(); i++) {
                JSONObject n = notices.getJSONObject(i);
                if (running(n)) {
                    list.put(n);
                }
            }
            return ok().put("sysInfoList", list);
        });
        s.on("getUserMission", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONArray list = new JSONArray();
            JSONArray days = call.store().table("mission_days");
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = new JSONObject(days.getJSONObject(i).toString());
                JSONArray items = day.optJSONArray("missionItmList");
                int done = 0;
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    JSONArray mine = StubServer.where(StubServer.where(call.store().table("user_missions"), "usr_id",
                            user.getString("usr_id")), "itm_id", item.optString("itm_id"));
                    item.put("done", mine.length() > 0 ? 1 : 0);
                    done += mine.length() > 0 ? 1 : 0;
                }
                day.put("rcd_msprogress", done + "/" + (items == null ? 0 : items.length()));
                list.put(day);
            }
            return ok().put("listMission", list);
        });
        // getStuAsmtList is AssessmentEndpoints'
    }

    // ---- daily warm-up ----
    private static void registerWarmup(StubServer s) {
        s.on("getUserClockInfo", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONObject clock = clockOn(call.store(), today());
            JSONArray records = StubServer.where(StubServer.where(call.store().table("punch_records"), "usr_id",
                    user.getString("usr_id")), "clock_date", today());
            JSONArray prizes = StubServer.where(StubServer.where(call.store().table("punch_prizes"), "usr_id",
                    user.getString("usr_id")), "rcd_stat", 0);
            return ok().put("isHasClock", clock == null ? 0 : 1).put("isClock", records.length() > 0 ? 1 : 0)
                    .put("isClockPrize", prizes.length() > 0 ? 1 : 0).put("clock_time", timeLeft());
        });
        s.on("getPunchClock", call -> {
            String date = call.json().optString("pck_date");
            JSONObject clock = clockOn(call.store(), date.isEmpty() ? today() : date);
            if (clock == null) {
                return ok().put("pck_id", 0);
            }
            return new JSONObject(clock.toString()).put("pck_date", dateOf(clock)).put("resultCode", 0);
        });
        s.on("savePunchClockRcd", call -> {
            JSONObject user = user(call);
            JSONObject clock = call.store().first("punch_clocks", "pck_id", call.json().optString("pck_id"));
            if (user == null || clock == null) {
                return fail(1);
            }
            String id = user.getString("usr_id");
            JSONArray today = StubServer.where(StubServer.where(call.store().table("punch_records"), "usr_id", id),
                    "clock_date", today());
            int score = 0;
            if (today.length() == 0) {
                call.store().table("punch_records").put(new JSONObject().put("usr_id", id).put("pck_id", clock.getInt("pck_id"))
                        .put("clock_date", today()));
                score = clock.optInt("pck_score", 5);
                user.put("usr_gold", user.optLong("usr_gold") + score);
            }
            int days = StubServer.where(call.store().table("punch_records"), "usr_id", id).length();
            JSONObject reply = ok().put("score", score).put("day", days).put("isMedal", 0).put("isPrize", 0);
            // a medal and a prize when the number of warm-up days reaches a medal's day count
            JSONObject medal = score > 0 ? call.store().first("medals", "md_day", days) : null;
            if (medal != null) {
                reply.put("isMedal", 1).put("md_title", medal.optString("md_title")).put("md_name", medal.optString("md_name"))
                        .put("md_desc", medal.optString("md_desc")).put("md_icon_3", medal.optString("md_icon_3"))
                        .put("md_icon_4", medal.optString("md_icon_4"));
                call.store().table("user_medals").put(new JSONObject().put("usr_id", id).put("md_id", medal.get("md_id")));
                call.store().table("punch_prizes").put(new JSONObject().put("rcd_id", call.store().nextId()).put("usr_id", id)
                        .put("rcd_day", days).put("rcd_stat", 0).put("rcd_usr_gold", medal.optInt("md_gold", 10))
                        .put("create_date", today()));
                reply.put("isPrize", 1);
            }
            return reply;
        });
        s.on("getUserPunchClockList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONArray records = StubServer.where(call.store().table("punch_records"), "usr_id", user.getString("usr_id"));
            JSONArray days = new JSONArray();
            JSONArray clocks = call.store().table("punch_clocks");
            String type = call.json().optString("pck_data_type");
            for (int i = 0; i < clocks.length(); i++) {
                JSONObject c = clocks.getJSONObject(i);
                if (dateOf(c).compareTo(today()) <= 0 && (type.isEmpty() || type.equals(c.optString("pck_data_type")))) {
                    days.put(new JSONObject(c.toString()).put("pck_date", dateOf(c)));
                }
            }
            int prize = 0;
            JSONArray prizes = StubServer.where(StubServer.where(call.store().table("punch_prizes"), "usr_id",
                    user.getString("usr_id")), "rcd_stat", 0);
            for (int i = 0; i < prizes.length(); i++) {
                prize += prizes.getJSONObject(i).optInt("rcd_usr_gold");
            }
            return ok().put("punchClockList", records).put("clock_time", timeLeft()).put("dayList", days).put("prize", prize);
        });
        s.on("getUserPunchClockPrizeList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            String id = user.getString("usr_id");
            JSONArray prizes = StubServer.where(call.store().table("punch_prizes"), "usr_id", id);
            return ok().put("day", StubServer.where(call.store().table("punch_records"), "usr_id", id).length())
                    .put("prizeList", StubServer.page(prizes, Math.max(1, call.json().optInt("page", 1)), 12));
        });
        s.on("saveUserPunchClockPrize", call -> {
            JSONObject user = user(call);
            JSONObject prize = call.store().first("punch_prizes", "rcd_id", call.json().optString("rcd_id"));
            if (user == null || prize == null || !prize.optString("usr_id").equals(user.getString("usr_id"))
                    || prize.optInt("rcd_stat") != 0) {
                return fail(1);
            }
            prize.put("rcd_stat", 1);
            user.put("usr_gold", user.optLong("usr_gold") + prize.optLong("rcd_usr_gold"));
            return ok().put("usr_gold", user.optLong("usr_gold"));
        });
    }

    // ---- achievements, reports and ranks, service ----
    private static void registerAchieveAndReports(StubServer s) {
        s.on("getUserMedalList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONArray list = new JSONArray();
            JSONArray medals = call.store().table("medals");
            JSONArray mine = StubServer.where(call.store().table("user_medals"), "usr_id", user.getString("usr_id"));
            for (int i = 0; i < medals.length(); i++) {
                JSONObject m = new JSONObject(medals.getJSONObject(i).toString());
                m.put("isMedal", count(mine, "md_id", m.get("md_id")) > 0 ? 1 : 0).put("ms_day", m.optInt("md_day"));
                list.put(m);
            }
            return ok().put("medalList", list);
        });
        s.on("getReadRpt", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            String id = user.getString("usr_id");
            JSONArray reads = StubServer.where(call.store().table("read_records"), "usr_id", id);
            JSONArray books = new JSONArray();
            JSONObject reply = ok().put("read_num", reads.length()).put("read_json", books);
            int audio = 0, quiz = 0, words = 0, minutes = 0;
            for (int i = 0; i < reads.length(); i++) {
                JSONObject r = reads.getJSONObject(i);
                // the app reads a book's day as rsc_date
                books.put(new JSONObject(r.toString()).put("rsc_date", r.optString("read_date")));
                audio += r.optInt("audio");
                quiz += r.optInt("quiz");
                words += r.optInt("words");
                minutes += r.optInt("minutes");
            }
            // rate: share of users who read fewer books
            JSONArray users = call.store().table("users");
            int fewer = 0;
            for (int i = 0; i < users.length(); i++) {
                if (count(call.store().table("read_records"), "usr_id", users.getJSONObject(i).getString("usr_id")) < reads.length()) {
                    fewer++;
                }
            }
            return reply.put("audio_num", audio).put("quiz_num", quiz).put("vcb_num", words).put("write_num", 0).put("phc_nu", 0)
                    .put("time", (minutes / 60) + "h" + (minutes % 60) + "min").put("rate", users.length() == 0 ? 0 : fewer * 100 / users.length())
                    .put("stuDataAls", reads.length() == 0 ? "" : "Read " + reads.length() + " books this week.");
        });
        s.on("getReadOrderList", call -> {
            JSONObject teacher = user(call);
            if (teacher == null) {
                return fail(1);
            }
            JSONObject cls = call.store().first("classes", "cls_teacher_id", teacher.getString("usr_id"));
            if (cls == null) {
                return fail(2);
            }
            // type 1: today, 2: all time
            boolean today = "1".equals(call.json().optString("type"));
            JSONArray order = new JSONArray();
            JSONArray users = StubServer.where(call.store().table("users"), "cls_id", cls.getString("cls_id"));
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                JSONArray reads = StubServer.where(call.store().table("read_records"), "usr_id", u.getString("usr_id"));
                int n = 0, rec = 0;
                JSONArray books = new JSONArray();
                for (int j = 0; j < reads.length(); j++) {
                    JSONObject r = reads.getJSONObject(j);
                    if (!today || today().equals(r.optString("read_date"))) {
                        n++;
                        rec += r.optInt("audio");
                        books.put(r);
                    }
                }
                // the student's stored recordings of books: readings aloud, and homework handed in with its audio
                JSONArray own = new JSONArray(), hwk = new JSONArray();
                JSONArray saved = StubServer.where(call.store().table("audio_records"), "usr_id", u.getString("usr_id"));
                for (int j = 0; j < saved.length(); j++) {
                    JSONObject r = saved.getJSONObject(j);
                    recordedBook(call, r.optString("data_id"), (r.optString("date") + " " + r.optString("time")).trim(), today, own);
                }
                JSONArray logs = StubServer.where(call.store().table("homework_logs"), "stu_id", u.getString("usr_id"));
                for (int j = 0; j < logs.length(); j++) {
                    JSONObject l = logs.getJSONObject(j);
                    JSONObject item = call.store().first("homework_items", "itm_id", l.opt("itm_id"));
                    JSONObject book = item == null || !"EBOOK".equals(item.optString("itm_type")) || l.optString("audio").isEmpty() ? null
                            : recordedBook(call, item.optString("itm_org_id"), l.optString("finish_date"), today, hwk);
                    if (book != null) {
                        book.put("hwkitm_id", item.getLong("itm_id"));
                    }
                }
                order.put(new JSONObject().put("usr_id", u.getString("usr_id")).put("usr_name", u.optString("usr_name"))
                        .put("usr_faceicon", u.optString("usr_faceicon")).put("read_num", n).put("audio_num", rec)
                        .put("other_num", 0).put("total_num", n + rec).put("rscList", books)
                        .put("audio_json", new JSONObject().put("st_ebookaudio", own).put("sthw_ebookaudio", hwk)));
            }
            java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
            for (int i = 0; i < order.length(); i++) {
                sorted.add(order.getJSONObject(i));
            }
            sorted.sort((a, b) -> b.optInt("total_num") - a.optInt("total_num"));
            return new JSONObject(cls.toString()).put("resultCode", 0).put("teacher_name", teacher.optString("usr_name"))
                    .put("listOrder", new JSONArray(sorted));
        });
        s.on("getUserGradeList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONObject grade = call.store().first("grades", "usrgd_id", user.optString("usr_gd_id"));
            // ratio: the percent of each grade's maximum the user's points reach, 0 for a grade not yet reached
            int points = user.optInt("usr_readrsccot");
            JSONArray table = call.store().table("grades"), grades = new JSONArray();
            for (int i = 0; i < table.length(); i++) {
                JSONObject g = new JSONObject(table.getJSONObject(i).toString());
                int max = Math.max(1, g.optInt("usrgd_max"));
                grades.put(g.put("ratio", points < g.optInt("usrgd_min") ? 0 : Math.min(100, points * 100 / max)));
            }
            return ok().put("usr_readrsccot", points).put("usrgd_id", user.optString("usr_gd_id"))
                    .put("usrgd_name", grade == null ? "" : grade.optString("usrgd_name"))
                    .put("usrgd_icon", grade == null ? "" : grade.optString("usrgd_icon"))
                    .put("grdeList", grades);
        });
        s.on("sendMsgQuestion", call -> {
            JSONObject user = user(call);
            JSONObject q = new JSONObject().put("qst_id", call.store().nextId()).put("qst_date", now())
                    .put("usr_id", user == null ? "" : user.getString("usr_id"))
                    .put("qst_content", call.json().optString("content", call.json().optString("qst_content")))
                    .put("pics", new JSONArray(call.uploads().keySet()));
            call.store().table("feedback").put(q);
            return ok().put("qst_id", q.get("qst_id"));
        });
    }

    // ---- blackboard ----
    private static void registerBlackboard(StubServer s) {
        // getAllStuClass (the teacher's classes) is GroupsEndpoints'
        s.on("getSharePlatList", call -> {
            JSONArray rows = StubServer.where(call.store().table("share_plats"), "cls_id", call.json().optString("cls_id"));
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
            }
            list.sort((a, b) -> b.optString("share_date").compareTo(a.optString("share_date")));
            return ok().put("sharePlatList", new JSONArray(list));
        });
        s.on("deleteSharePlat", call -> {
            mergeForm(call);
            JSONObject share = call.store().first("share_plats", "share_id", call.json().optString("share_id"));
            if (share == null || !share.optString("share_teacher_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            call.store().delete("share_plats", "share_id", share.getString("share_id"));
            return ok();
        });
        s.on("saveSharePlat", call -> {
            JSONObject teacher = user(call);
            if (teacher == null) {
                return fail(1);
            }
            JSONObject share = new JSONObject().put("share_id", String.valueOf(call.store().nextId()))
                    .put("cls_id", call.json().optString("cls_id")).put("share_type", "NOTE")
                    .put("share_content", call.json().optString("content")).put("share_date", now())
                    .put("share_teacher_id", teacher.getString("usr_id")).put("share_usr_name", teacher.optString("usr_name"))
                    .put("share_usr_faceicon", teacher.optString("usr_faceicon"))
                    .put("share_student_id", call.json().optString("stu_id")).put("share_rsc_id", call.json().optString("itm_id"));
            savePictures(call, share);
            call.store().table("share_plats").put(share);
            return ok().put("share_id", share.get("share_id"));
        });
        s.on("updateSharePlat", call -> {
            mergeForm(call);
            JSONObject share = call.store().first("share_plats", "share_id", call.json().optString("share_id"));
            if (share == null || !share.optString("share_teacher_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            share.put("share_content", call.json().optString("content")).put("share_date", now());
            savePictures(call, share);
            return ok();
        });
        s.on("getHomeWorkRecored", call -> homeworkWork(call, "record"));
        s.on("getHomeWorkeWrite", call -> homeworkWork(call, "write"));
    }

    /** Stores uploaded pictures (fields img_1..img_4) under rsc/share/ and names each on the post by its field's number. */
    static void savePictures(Call call, JSONObject share) throws Exception {
        for (int n = 1; n <= 4; n++) {
            byte[] picture = call.uploads().get("img_" + n);
            if (picture != null) {
                String name = "share/" + share.getString("share_id") + "_" + n + ".png";
                share.put("share_img_" + n, call.store().keepUpload(name, picture));
            }
        }
    }

    /**
     * Counts a recording of the book (of today only, when asked) in the list, one entry a book
     * with how often it was recorded and when last; the entry, or null for none.
     */
    private static JSONObject recordedBook(Call call, String bookId, String date, boolean todayOnly, JSONArray into) throws Exception {
        JSONObject book = LibraryEndpoints.findBook(call.store(), bookId);
        if (book == null || (todayOnly && !date.startsWith(today()))) {
            return null;
        }
        JSONObject entry = StubServer.where(into, "rsc_id", book.get("book_id")).optJSONObject(0);
        if (entry == null) {
            entry = new JSONObject().put("rsc_id", book.getLong("book_id")).put("rsc_name", book.optString("book_name"))
                    .put("rsc_logo", book.optString("book_logo")).put("rsc_type", book.optString("book_type"))
                    .put("rsc_version", book.optInt("version_id")).put("cot", 0);
            into.put(entry);
        }
        return entry.put("cot", entry.getInt("cot") + 1).put("rsc_date", date);
    }

    static JSONObject homeworkWork(Call call, String kind) throws Exception {
        JSONArray works = StubServer.where(StubServer.where(call.store().table("homework_works"), "stu_id",
                call.json().optString("stu_id")), "itm_id", call.json().optString("itm_id"));
        for (int i = 0; i < works.length(); i++) {
            if (kind.equals(works.getJSONObject(i).optString("kind"))) {
                return new JSONObject(works.getJSONObject(i).toString()).put("resultCode", 0);
            }
        }
        // a homework writing or recording item: its prompt, and what the student last handed in
        JSONObject item = call.store().first("homework_items", "itm_id", call.json().optString("itm_id"));
        if (item != null && ("write".equals(kind) && "CUSTWRT".equals(item.optString("itm_type"))
                || "record".equals(kind) && "CUSTRCD".equals(item.optString("itm_type")))) {
            String written = "";
            JSONArray logs = StubServer.where(StubServer.where(call.store().table("homework_logs"), "itm_id",
                    item.get("itm_id")), "stu_id", call.json().optString("stu_id"));
            JSONArray records = StubServer.where(StubServer.where(call.store().table("lib_homework_records"), "itm_id",
                    call.json().optString("itm_id")), "usr_id", call.json().optString("stu_id"));
            if (records.length() > 0) {
                written = records.getJSONObject(records.length() - 1).optString("write_content");
            } else if (logs.length() > 0) {
                written = logs.getJSONObject(0).optString("write_content");
            }
            return ok().put("content", item.optString("itm_cust_content")).put("atc_file", item.optString("itm_cust_file"))
                    .put("audio", "").put("write_content", written);
        }
        return fail(1);
    }

    // ---- shop and orders ----
    private static void registerShop(StubServer s) {
        s.on("getProductList", call -> {
            JSONArray list = StubServer.where(call.store().table("products"), "prd_group", 0);
            return list.length() == 0 ? fail(1) : ok().put("productList", list);
        });
        // getGroupProductList is GroupsEndpoints'
        s.on("createUsrOrder", call -> {
            JSONObject user = user(call);
            JSONObject product = call.store().first("products", "prd_id", call.json().optString("prd_id"));
            if (user == null || product == null) {
                return fail(1);
            }
            if (product.optInt("prd_limit") == 1) {
                return fail(3);
            }
            // an unpaid order (ord_stat 1) is dealt with first
            if (StubServer.where(StubServer.where(call.store().table("orders"), "ord_usr_id", user.getString("usr_id")), "ord_stat", 1).length() > 0) {
                return fail(2);
            }
            JSONObject order = new JSONObject().put("ord_id", "ORD" + call.store().nextId()).put("ord_usr_id", user.getString("usr_id"))
                    .put("ord_usr_name", user.optString("usr_name")).put("ord_date", now()).put("ord_stat", 1).put("ord_flg", 0)
                    .put("prd_id", product.getString("prd_id")).put("prd_name", product.optString("prd_name"))
                    .put("prd_desc", product.optString("prd_desc")).put("prd_price", product.optDouble("prd_price"))
                    .put("ord_pay_price", product.optDouble("prd_price")).put("ord_param01", call.json().optString("oprd_id"))
                    .put("ord_param02", call.json().optString("cls_id"));
            call.store().table("orders").put(order);
            if (call.store().first("grp_classes", "cls_id", order.getString("ord_param02")) != null) {
                GroupsEndpoints.apply(call.store(), order.getString("ord_param02"), user.getString("usr_id"));
            }
            return new JSONObject(order.toString()).put("resultCode", 0);
        });
        s.on("getUsrOrderList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            return ok().put("orderList", StubServer.where(call.store().table("orders"), "ord_usr_id", user.getString("usr_id")));
        });
        s.on("deleteUsrOrder", call -> {
            JSONObject order = call.store().first("orders", "ord_id", call.json().optString("ord_id"));
            if (order == null || !order.optString("ord_usr_id").equals(call.json().optString("usr_id")) || order.optInt("ord_stat") != 1) {
                return fail(1);
            }
            call.store().delete("orders", "ord_id", order.getString("ord_id"));
            // a group's order cancelled before it is paid withdraws the application to that group
            JSONObject member = GroupsEndpoints.membership(call.store(), order.optString("ord_usr_id"));
            if (member != null && member.optString("cls_id").equals(order.optString("ord_param02"))
                    && member.optInt("cst_usr_stat") < GroupsEndpoints.JOINED) {
                member.put("cst_usr_stat", GroupsEndpoints.LEFT);
            }
            return ok();
        });
        s.on("aliPayRazOrder", call -> {
            JSONObject order = call.store().first("orders", "ord_id", call.json().optString("ord_id"));
            if (order == null || !order.optString("ord_usr_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            order.put("ord_pay_type", "alipay");
            String prestr = "partner=\"stand-in\"&out_trade_no=\"" + order.getString("ord_id") + "\"&subject=\""
                    + order.optString("prd_name") + "\"&total_fee=\"" + order.optDouble("ord_pay_price") + "\"";
            // a digest of the order string stands for the merchant's RSA signature
            String sign = Integer.toHexString(prestr.hashCode());
            return ok().put("prestr", prestr).put("mysign", sign)
                    .put("SPara", new JSONObject().put("sign", sign).put("sign_type", "RSA"));
        });
        s.on("createWxPayOrderRAZKT", call -> {
            JSONObject order = call.store().first("orders", "ord_id", call.json().optString("ord_id"));
            if (order == null || !order.optString("ord_usr_id").equals(call.json().optString("usr_id"))) {
                return fail(1).put("retmsg", "no such order");
            }
            // The prepay id here comes from the store's own id counter, whereas WeChat Pay issues
            // it in answer to a unified order request. The sign returned below is a hex Java hash
            // of the prepay id and order id. WeChat Pay's sign for an app payment is instead
            // computed with the merchant key over appid, partnerid, prepayid, package, noncestr
            // and timestamp.
            String prepay = "wx" + call.store().nextId();
            order.put("prepay_id", prepay).put("ord_pay_type", "wxpay");
            return ok().put("appId", "WECHAT_APP_ID_PLACEHOLDER").put("partnerID", "1900000109").put("prepayId", prepay)
                    .put("nonceStr", Long.toHexString(System.nanoTime())).put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("packageValue", "Sign=WXPay").put("sign", Integer.toHexString((prepay + order.getString("ord_id")).hashCode()));
        });
    }

    // ---- messages ----
    private static void registerMail(StubServer s) {
        s.on("getMsgBoxList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            String id = user.getString("usr_id");
            JSONArray mine = StubServer.where(call.store().table("mails"), "recv_usrid", id);
            String type = call.json().optString("msg_type");
            JSONArray list = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject m = mine.getJSONObject(i);
                boolean advice = m.optInt("msg_type") == 2;
                if (("advice".equals(type) || "2".equals(type)) == advice
                        && (!"1".equals(call.json().optString("usr_read_flg")) || m.optInt("msg_stat") == 0)) {
                    list.put(m);
                }
            }
            return ok().put("msgboxList", StubServer.page(list, Math.max(1, call.json().optInt("page", 1)), 10))
                    .put("usr_msgcot", unread(mine, false)).put("usr_msgadvicecot", unread(mine, true))
                    .put("usr_commentcot", unreadComments(call.store().table("hwk_comments"), id));
        });
        s.on("getHwkCommentList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            String id = user.getString("usr_id");
            JSONArray mine = new JSONArray();
            JSONArray all = call.store().table("hwk_comments");
            // usr_read_flg 1 (未读): only the threads unread for the caller, by the student's or the teacher's flag
            boolean unreadOnly = "1".equals(call.json().optString("usr_read_flg"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                boolean stu = id.equals(c.optString("hkc_stu_id"));
                if ((stu || id.equals(c.optString("hkc_teacher_id"))) && (!unreadOnly || c.optInt(stu ? "hkc_stu_flg" : "hkc_teacher_flg") == 0)) {
                    mine.put(c);
                }
            }
            // as every list answer, all three unread counts
            JSONArray mails = StubServer.where(call.store().table("mails"), "recv_usrid", id);
            return ok().put("commentList", StubServer.page(mine, Math.max(1, call.json().optInt("page", 1)), 10))
                    .put("usr_msgcot", unread(mails, false)).put("usr_msgadvicecot", unread(mails, true))
                    .put("usr_commentcot", unreadComments(all, id));
        });
        // deleteHwkComent is HomeworkEndpoints'
        s.on("replyMsgBox", call -> {
            JSONObject user = user(call);
            JSONObject mail = call.store().first("mails", "msg_id", call.json().optString("msg_id"));
            if (user == null || mail == null) {
                return fail(1);
            }
            mail.put("msg_content", appendReply(call, user, mail.optString("msg_content", "[]"), "msg_content"));
            mail.put("msg_date", now());
            return ok().put("curmsg", mail.toString());
        });
        // replyHwkComment is HomeworkEndpoints'
        s.on("upateMsgStat", call -> {
            JSONObject mail = call.store().first("mails", "msg_id", call.json().optString("msg_id"));
            if (mail == null) {
                return fail(1);
            }
            mail.put("msg_stat", 1);
            return ok();
        });
        // updateHwkCommentFlg is HomeworkEndpoints'
        s.on("getRecvList", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            JSONArray list = new JSONArray();
            JSONArray classes = call.store().table("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = classes.getJSONObject(i);
                if (c.optString("cls_id").equals(user.optString("cls_id"))) {
                    list.put(new JSONObject().put("cls_id", c.getString("cls_id")).put("cls_name", c.optString("cls_name"))
                            .put("cls_teacher_id", c.optString("cls_teacher_id")).put("cls_teacher_name", c.optString("cls_teacher_name")));
                }
            }
            return ok().put("recvList", list.toString());
        });
        s.on("sendMsgBox", call -> {
            JSONObject user = user(call);
            if (user == null) {
                return fail(1);
            }
            String recv = call.json().optString("recv_usrid");
            JSONArray to = new JSONArray();
            if (recv.startsWith("[")) {
                JSONArray picked = new JSONArray(recv);
                for (int i = 0; i < picked.length(); i++) {
                    Object o = picked.get(i);
                    to.put(o instanceof JSONObject ? ((JSONObject) o).optString("usr_id", ((JSONObject) o).optString("stu_id")) : o.toString());
                }
            } else {
                to.put(recv);
            }
            boolean advice = "advice".equals(call.json().optString("msg_type"));
            for (int i = 0; i < to.length(); i++) {
                call.store().table("mails").put(new JSONObject().put("msg_id", call.store().nextId()).put("recv_usrid", to.getString(i))
                        .put("send_usrid", user.getString("usr_id")).put("send_usrname", user.optString("usr_name"))
                        .put("msg_title", call.json().optString("msg_title")).put("msg_date", now()).put("msg_stat", 0)
                        .put("msg_type", advice ? 2 : 1)
                        .put("msg_content", new JSONArray().put(new JSONObject().put("replydate", System.currentTimeMillis())
                                .put("replycontent", call.json().optString("msg_content")).put("usrid", user.getString("usr_id"))
                                .put("person_name", user.optString("usr_name"))).toString()));
            }
            return ok().put("count", to.length());
        });
        // getTchAllQunList is HomeworkEndpoints'
        // getUserHwItems is HomeworkEndpoints'
    }

    static int unread(JSONArray mails, boolean advice) throws Exception {
        int n = 0;
        for (int i = 0; i < mails.length(); i++) {
            JSONObject m = mails.getJSONObject(i);
            if ((m.optInt("msg_type") == 2) == advice && m.optInt("msg_stat") == 0) {
                n++;
            }
        }
        return n;
    }

    /** Adds the caller's reply (text, or an uploaded picture or voice file) to a thread's JSON. */
    static String appendReply(Call call, JSONObject user, String thread, String textField) throws Exception {
        JSONArray replies = new JSONArray(thread.isEmpty() ? "[]" : thread);
        JSONObject reply = new JSONObject().put("replydate", System.currentTimeMillis()).put("usrid", user.getString("usr_id"))
                .put("person_name", user.optString("usr_name")).put("replycontent", call.json().optString(textField));
        byte[] file = call.uploads().get("mp3File1");
        if (file != null) {
            boolean voice = call.json().has("time");
            String name = "reply/" + call.store().nextId() + (voice ? ".mp3" : ".png");
            reply.put(voice ? "upload_audio" : "upload_img", call.store().keepUpload(name, file));
            if (voice) {
                reply.put("time", call.json().optDouble("time"));
            }
        }
        replies.put(reply);
        return replies.toString();
    }

    /** A warm-up's day: its pck_date, or today plus its pck_offset days (seed rows use offsets). */
    static String dateOf(JSONObject clock) throws Exception {
        if (clock.has("pck_date")) {
            return clock.getString("pck_date");
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, clock.optInt("pck_offset"));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static JSONObject clockOn(Store store, String date) throws Exception {
        JSONArray clocks = store.table("punch_clocks");
        for (int i = 0; i < clocks.length(); i++) {
            if (dateOf(clocks.getJSONObject(i)).equals(date)) {
                return clocks.getJSONObject(i);
            }
        }
        return null;
    }

    /** Hours and minutes to midnight as "h_m" (the warm-up countdown). */
    static String timeLeft() {
        Calendar c = Calendar.getInstance();
        int left = 24 * 60 - (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        return (left / 60) + "_" + (left % 60);
    }

    /** Comment threads with a message the user has not read: the student's flag, or the teacher's on their own threads. */
    static int unreadComments(JSONArray comments, String id) throws Exception {
        return count(StubServer.where(comments, "hkc_stu_id", id), "hkc_stu_flg", 0) + count(StubServer.where(comments, "hkc_teacher_id", id), "hkc_teacher_flg", 0);
    }

    static int count(JSONArray rows, String field, Object value) throws Exception {
        return StubServer.where(rows, field, value).length();
    }

    static int daysUntil(String date) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Date start = new SimpleDateFormat("yyyy-MM-dd").parse(today());
            return (int) ((end.getTime() - start.getTime()) / (24L * 3600 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }
}
