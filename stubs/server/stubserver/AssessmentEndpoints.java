// Stand-in server: assessments (the student's list, taking a paper and its review; the teacher's
// list, publishing, papers and scores). State in stubs/server/data/assessment.json.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class AssessmentEndpoints {
    private AssessmentEndpoints() {
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }

    static String now() throws Exception {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static long millis(String time) throws Exception {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static JSONObject user(Call call, String id) throws Exception {
        return call.store().first("users", "usr_id", id);
    }

    static JSONObject paper(Call call, Object atrId) throws Exception {
        return call.store().first("assess_papers", "atr_id", atrId);
    }

    static JSONObject pub(Call call, Object assessId) throws Exception {
        return call.store().first("assess_pubs", "assess_id", assessId);
    }

    static JSONObject result(Call call, Object assessId, String stuId) throws Exception {
        JSONArray r = StubServer.where(StubServer.where(call.store().table("assess_results"), "assess_id", assessId), "stu_id", stuId);
        return r.length() == 0 ? null : r.getJSONObject(r.length() - 1);
    }

    static boolean takes(JSONObject pub, String stuId) throws Exception {
        return ("," + pub.optString("stu_id")).contains("," + stuId + ",");
    }

    /** 1 not yet open, 2 open now, 3 handed in (review), 4 missed. */
    static int state(Call call, JSONObject pub, String stuId) throws Exception {
        if (result(call, pub.get("assess_id"), stuId) != null) {
            return 3;
        }
        String now = now();
        if (now.compareTo(pub.optString("assess_start")) < 0) {
            return 1;
        }
        return now.compareTo(pub.optString("assess_end")) <= 0 ? 2 : 4;
    }

    /** A paper as ExerciseResponse reads it (the answers go along: the app scores the hand-in). */
    static JSONObject exercise(JSONObject paper) throws Exception {
        JSONObject title = new JSONObject().put("atr_id", paper.get("atr_id")).put("atr_testtime", paper.optInt("atr_testtime"))
                .put("ctr_desc", paper.optString("atr_name")).put("exs_total_score", paper.optInt("total_score"));
        return ok().put("title", title).put("quizList", new JSONArray(paper.getJSONArray("quizList").toString()))
                .put("time", paper.optInt("atr_testtime"));
    }

    /** The class level a placement score gives, from the paper's bands (lowest band first). */
    static JSONObject level(JSONObject paper, int score) throws Exception {
        JSONArray bands = paper.optJSONArray("levels");
        JSONObject hit = null;
        for (int i = 0; bands != null && i < bands.length(); i++) {
            if (score >= bands.getJSONObject(i).optInt("min_score")) {
                hit = bands.getJSONObject(i);
            }
        }
        return hit == null ? new JSONObject() : hit;
    }

    static JSONObject pubRecord(Call call, JSONObject p) throws Exception {
        return new JSONObject().put("assess_id", p.get("assess_id")).put("atr_id", p.opt("atr_id")).put("atr_name", p.optString("atr_name"))
                .put("assess_start", p.optString("assess_start")).put("assess_end", p.optString("assess_end"))
                .put("assess_duration", (int) ((millis(p.optString("assess_end")) - millis(p.optString("assess_start"))) / 60000))
                .put("cls_id", p.optString("cls_id"));
    }

    /** Saves a new or changed publication from the publish screen's fields. */
    static JSONObject publish(Call call, JSONObject pub) throws Exception {
        JSONObject p = call.json();
        String tchId = p.optString("usr_id");
        JSONObject cls = call.store().first("tch_classes", "cls_id", p.optString("cls_id"));
        if (cls == null || !tchId.equals(cls.optString("tch_id")) || paper(call, p.optString("atr_id")) == null
                || p.optString("atr_name").isEmpty() || p.optString("stu_id").replace(",", "").isEmpty()
                || millis(p.optString("assess_end")) <= millis(p.optString("assess_start"))) {
            return fail(1);
        }
        String stus = p.optString("stu_id");
        pub.put("tch_id", tchId).put("cls_id", p.optString("cls_id")).put("atr_id", Long.parseLong(p.optString("atr_id")))
                .put("atr_name", p.optString("atr_name")).put("assess_start", p.optString("assess_start"))
                .put("assess_end", p.optString("assess_end")).put("stu_id", stus.endsWith(",") ? stus : stus + ",");
        return ok().put("assess_id", pub.get("assess_id"));
    }

    static void register(StubServer s) {
        // ---- student ----
        s.on("getStuAsmtList", call -> {
            String stuId = call.json().optString("usr_id");
            JSONObject stu = user(call, stuId);
            if (stu == null) {
                return fail(1);
            }
            JSONArray pubs = call.store().table("assess_pubs");
            JSONArray mine = new JSONArray();
            int open = 0;
            for (int i = 0; i < pubs.length(); i++) {
                JSONObject p = pubs.getJSONObject(i);
                if (!takes(p, stuId)) {
                    continue;
                }
                int type = state(call, p, stuId);
                JSONObject r = result(call, p.get("assess_id"), stuId);
                open += type == 1 || type == 2 ? 1 : 0;
                mine.put(new JSONObject().put("assess_id", p.get("assess_id")).put("assess_name", p.optString("atr_name"))
                        .put("assess_date", p.optString("assess_start").substring(0, 16)).put("type", type)
                        .put("assess_duration", paper(call, p.get("atr_id")).optInt("atr_testtime"))
                        .put("log_id", r == null ? "" : String.valueOf(r.get("log_id"))).put("score", r == null ? 0 : r.optInt("score"))
                        .put("is_rpt", r == null ? 0 : 1));
            }
            return ok().put("asmtcot", open).put("asmtList", StubServer.page(mine, Math.max(1, call.json().optInt("page", 1)), 10))
                    .put("stu_id", stuId).put("stu_name", stu.optString("usr_name"))
                    .put("cls_id", stu.optString("cls_id")).put("cls_name", stu.optString("cls_name"))
                    .put("cls_teacher_id", stu.optString("cls_teacher_id")).put("cls_teacher_name", stu.optString("cls_teacher_name"));
        });
        // a paper: type 1 a placement paper (or the teacher's preview), 2 a published one to take,
        // 3 the review of one handed in (with the answers given and the score)
        s.on("getExamination", call -> {
            JSONObject q = call.json();
            String usrId = q.optString("usr_id");
            int type = Integer.parseInt(q.optString("type", "0"));
            if (type == 1) {
                // the group offers its published placement test (usr_assessment), else a paper's own id
                JSONObject p = pub(call, q.optString("assess_id"));
                JSONObject paper = paper(call, p != null ? p.get("atr_id") : q.optString("assess_id"));
                return paper == null ? fail(1) : exercise(paper);
            }
            if (type == 3) {
                // a hand-in, seen by its student or by a teacher
                JSONObject r = call.store().first("assess_results", "log_id", q.optString("log_id"));
                JSONObject u = user(call, usrId);
                if (r == null || !(usrId.equals(r.optString("stu_id")) || (u != null && u.optString("usr_role").startsWith("teacher")))) {
                    return fail(1);
                }
                return exercise(paper(call, r.get("atr_id"))).put("answer", new JSONArray(r.optString("answer", "[]"))).put("score", r.optInt("score"));
            }
            JSONObject p = pub(call, q.optString("assess_id"));
            if (p == null || !(takes(p, usrId) || usrId.equals(p.optString("tch_id")))) {
                return fail(1);
            }
            if (state(call, p, usrId) != 2) {
                return fail(2);
            }
            return exercise(paper(call, p.get("atr_id")));
        });
        s.on("saveExamination", call -> {
            JSONObject q = call.json();
            String usrId = q.optString("usr_id");
            int score = Integer.parseInt(q.optString("score", "0"));
            if ("1".equals(q.optString("type"))) {
                JSONObject paper = paper(call, q.optString("assess_id"));
                if (paper == null) {
                    return fail(1);
                }
                JSONObject band = level(paper, score);
                call.store().table("assess_results").put(new JSONObject().put("log_id", call.store().nextId()).put("assess_id", "P" + paper.get("atr_id")).put("atr_id", paper.get("atr_id"))
                        .put("stu_id", usrId).put("answer", q.optString("answer")).put("score", score).put("finish_time", now()));
                JSONObject u = user(call, usrId);
                if (u != null && band.has("usr_level")) {
                    u.put("usr_gd_id", band.getString("usr_level"));
                }
                return ok().put("cls_level", band.optInt("cls_level")).put("cls_name", band.optString("cls_name"))
                        .put("usr_level", band.optString("usr_level"));
            }
            JSONObject p = pub(call, q.optString("assess_id"));
            if (p == null || !takes(p, usrId) || state(call, p, usrId) != 2) {
                return fail(1);
            }
            long logId = call.store().nextId();
            call.store().table("assess_results").put(new JSONObject().put("log_id", logId).put("assess_id", p.get("assess_id")).put("atr_id", p.get("atr_id"))
                    .put("stu_id", usrId).put("answer", q.optString("answer")).put("score", score).put("finish_time", now()));
            return ok().put("log_id", String.valueOf(logId));
        });

        // ---- teacher ----
        s.on("getTeacherAssessList", call -> {
            JSONObject q = call.json();
            JSONArray mine = StubServer.where(call.store().table("assess_pubs"), "tch_id", q.optString("usr_id"));
            if (!q.optString("cls_id").isEmpty() && !"null".equals(q.optString("cls_id"))) {
                mine = StubServer.where(mine, "cls_id", q.optString("cls_id"));
            }
            JSONArray rows = new JSONArray();
            JSONArray page = StubServer.page(mine, Math.max(1, q.optInt("page", 1)), 10);
            for (int i = 0; i < page.length(); i++) {
                rows.put(pubRecord(call, page.getJSONObject(i)));
            }
            return ok().put("assessMentList", rows).put("time", now());
        });
        s.on("getAssess", call -> {
            JSONObject p = pub(call, call.json().optString("assess_id"));
            if (p == null || !p.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            JSONArray stus = new JSONArray();
            for (String id : p.optString("stu_id").split(",")) {
                JSONObject u = id.isEmpty() ? null : user(call, id);
                if (u != null) {
                    stus.put(new JSONObject().put("usr_id", id).put("usr_name", u.optString("usr_name")));
                }
            }
            JSONObject paper = paper(call, p.get("atr_id"));
            return pubRecord(call, p).put("resultCode", 0).put("stuList", stus)
                    .put("atr_desc", paper == null ? "" : paper.optString("atr_name"));
        });
        s.on("saveAssess", call -> {
            JSONObject pub = new JSONObject().put("assess_id", call.store().nextId());
            JSONObject reply = publish(call, pub);
            if (reply.getInt("resultCode") == 0) {
                call.store().table("assess_pubs").put(pub);
            }
            return reply;
        });
        s.on("updateAssess", call -> {
            JSONObject old = pub(call, call.json().optString("assess_id"));
            if (old == null || !old.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            // changed on a copy, so a refused change leaves the publication as it was
            JSONObject pub = new JSONObject(old.toString());
            JSONObject reply = publish(call, pub);
            if (reply.getInt("resultCode") == 0) {
                for (String k : pub.keySet()) {
                    old.put(k, pub.get(k));
                }
            }
            return reply;
        });
        // cancelling: refused within the hour before the start, as the list screen says
        s.on("deleteAssess", call -> {
            JSONObject p = pub(call, call.json().optString("assess_id"));
            if (p == null || !p.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            if (millis(p.optString("assess_start")) - System.currentTimeMillis() < 3600_000L) {
                return fail(2);
            }
            call.store().delete("assess_pubs", "assess_id", p.get("assess_id"));
            return ok();
        });
        s.on("getAssessList", call -> {
            JSONObject q = call.json();
            JSONArray rows = new JSONArray();
            JSONArray papers = call.store().table("assess_papers");
            for (int i = 0; i < papers.length(); i++) {
                JSONObject p = papers.getJSONObject(i);
                String type = q.optString("assess_type");
                String name = q.optString("assess_name");
                if ((type.isEmpty() || "null".equals(type) || type.equals(p.optString("assess_type")))
                        && (name.isEmpty() || "null".equals(name) || p.optString("atr_name").toLowerCase().contains(name.toLowerCase()))) {
                    rows.put(new JSONObject().put("atr_id", p.get("atr_id")).put("atr_name", p.optString("atr_name")));
                }
            }
            return ok().put("assessList", StubServer.page(rows, Math.max(1, q.optInt("page", 1)), 12))
                    .put("assesstypeList", call.store().table("assess_types"));
        });
        s.on("getAssessScoreList", call -> {
            JSONObject p = pub(call, call.json().optString("assess_id"));
            if (p == null || !p.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            JSONObject cls = call.store().first("tch_classes", "cls_id", p.optString("cls_id"));
            JSONArray list = new JSONArray();
            int sum = 0, done = 0;
            for (String id : p.optString("stu_id").split(",")) {
                JSONObject u = id.isEmpty() ? null : user(call, id);
                if (u == null) {
                    continue;
                }
                JSONObject r = result(call, p.get("assess_id"), id);
                list.put(new JSONObject().put("assess_id", p.get("assess_id")).put("usr_id", id).put("usr_name", u.optString("usr_name"))
                        .put("is_do", r == null ? 0 : 1).put("is_rpt", r == null ? 0 : 1)
                        .put("log_id", r == null ? "" : String.valueOf(r.get("log_id"))).put("score", r == null ? "" : String.valueOf(r.optInt("score"))));
                if (r != null) {
                    sum += r.optInt("score");
                    done++;
                }
            }
            // the class average of those who handed in
            return ok().put("assessScoreList", list).put("atr_name", p.optString("atr_name")).put("score", done == 0 ? 0 : sum / done)
                    .put("cls_name", cls == null ? "" : cls.optString("cls_name")).put("cls_icon", cls == null ? "" : cls.optString("cls_icon"));
        });
    }
}
