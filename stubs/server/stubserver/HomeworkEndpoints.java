// Stand-in server: homework (student lists, items, history and the per-item chat with the teacher;
// the teacher's lists, grading and publishing). State in stubs/server/data/homework.json.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeworkEndpoints {
    private HomeworkEndpoints() {
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }

    static String today() throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JSONObject user(Call call, String id) throws Exception {
        return call.store().first("users", "usr_id", id);
    }

    static JSONObject homework(Call call, Object hwkId) throws Exception {
        return call.store().first("homeworks", "hwk_id", hwkId);
    }

    static JSONObject cls(Call call, String clsId) throws Exception {
        return call.store().first("tch_classes", "cls_id", clsId);
    }

    static JSONArray items(Call call, Object hwkId) throws Exception {
        return StubServer.where(call.store().table("homework_items"), "hwk_id", hwkId);
    }

    /** The student's log of one item (what was handed in), or null. */
    static JSONObject log(Call call, Object itmId, String stuId) throws Exception {
        JSONArray logs = StubServer.where(StubServer.where(call.store().table("homework_logs"), "itm_id", itmId), "stu_id", stuId);
        return logs.length() == 0 ? null : logs.getJSONObject(0);
    }

    /**
     * The chat of one item between the student and the teacher, or null. Chats are rows of table
     * hwk_comments in the shape of the app's CommentInfo (the messages too read them).
     */
    static JSONObject comment(Call call, Object itmId, String stuId) throws Exception {
        JSONArray c = StubServer.where(StubServer.where(call.store().table("hwk_comments"), "hkc_item_id", itmId), "hkc_stu_id", stuId);
        return c.length() == 0 ? null : c.getJSONObject(0);
    }

    /** A homework as the student lists show it. */
    static JSONObject studentRow(Call call, JSONObject assigned) throws Exception {
        JSONObject h = homework(call, assigned.get("hwk_id"));
        JSONObject c = cls(call, h.optString("cls_id"));
        JSONObject stu = user(call, assigned.getString("stu_id"));
        int unread = 0;
        JSONArray comments = StubServer.where(StubServer.where(call.store().table("hwk_comments"), "hkc_hwk_id", h.get("hwk_id")),
                "hkc_stu_id", assigned.getString("stu_id"));
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).optInt("hkc_stu_flg") == 0 && comments.getJSONObject(i).optString("hkc_content").length() > 2) {
                unread++;
            }
        }
        return new JSONObject().put("hwk_id", h.get("hwk_id")).put("hwk_title", h.optString("hwk_title"))
                .put("hwk_logo", h.optString("hwk_logo")).put("hwk_type", h.optString("hwk_type", "HWK"))
                .put("hwk_due_date", h.optString("hwk_due_date")).put("hwk_item_cot", items(call, h.get("hwk_id")).length())
                .put("hwk_finish_date", assigned.opt("finish_date"))
                .put("cls_id", h.optString("cls_id")).put("cls_name", c == null ? "" : c.optString("cls_name"))
                .put("cls_icon", c == null ? "" : c.optString("cls_icon")).put("hwc_count", String.valueOf(unread))
                .put("hwst_stat", assigned.optInt("hwst_stat")).put("stu_id", assigned.getString("stu_id"))
                .put("stu_name", stu == null ? "" : stu.optString("usr_name"));
    }

    /**
     * The student's homework with the given state (0 open, 1 finished), one page. A homework is
     * finished once every item has a log (the players' saves write them), its finish date the last.
     */
    static JSONObject studentList(Call call, int state, int size) throws Exception {
        String stuId = call.json().optString("usr_id");
        JSONArray assigned = StubServer.where(call.store().table("homework_students"), "stu_id", stuId);
        JSONArray mine = new JSONArray();
        for (int i = 0; i < assigned.length(); i++) {
            JSONObject a = assigned.getJSONObject(i);
            JSONArray logs = StubServer.where(StubServer.where(call.store().table("homework_logs"), "hwk_id", a.get("hwk_id")), "stu_id", stuId);
            int total = items(call, a.get("hwk_id")).length();
            String last = null;
            for (int j = 0; j < logs.length(); j++) {
                String d = logs.getJSONObject(j).optString("finish_date");
                last = last == null || d.compareTo(last) > 0 ? d : last;
            }
            a.put("hwst_stat", total > 0 && logs.length() >= total ? 1 : 0).put("finish_date", last == null ? JSONObject.NULL : last);
            if (a.getInt("hwst_stat") == state) {
                mine.put(a);
            }
        }
        JSONArray rows = new JSONArray();
        JSONArray page = StubServer.page(mine, Math.max(1, call.json().optInt("page", 1)), size);
        for (int i = 0; i < page.length(); i++) {
            rows.put(studentRow(call, page.getJSONObject(i)));
        }
        return ok().put("hwList", rows);
    }

    /** The items of one homework with what the student handed in and the chat on each. */
    static JSONArray studentItems(Call call, Object hwkId, String stuId) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray items = items(call, hwkId);
        JSONObject stu = user(call, stuId);
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = new JSONObject(items.getJSONObject(i).toString());
            JSONObject log = log(call, it.get("itm_id"), stuId);
            JSONObject c = comment(call, it.get("itm_id"), stuId);
            it.put("stu_id", stuId).put("stu_name", stu == null ? "" : stu.optString("usr_name"));
            it.put("hwst_stat", log == null ? 0 : 1).put("log_stat", log == null ? 0 : 1);
            if (log != null) {
                it.put("log_id", log.get("log_id")).put("finish_date", log.optString("finish_date"))
                        .put("score", log.optInt("score")).put("write_content", log.optString("write_content"))
                        .put("rcd_atc_file", log.optString("rcd_atc_file")).put("rcd_atc_audio", log.optString("rcd_atc_audio"))
                        .put("readrecord", 1);
            }
            if (c != null) {
                it.put("hwc_id", String.valueOf(c.get("hkc_id"))).put("hwc_content", c.optString("hkc_content"))
                        .put("hwc_stu_flg", c.optInt("hkc_stu_flg"));
            }
            out.put(it);
        }
        return out;
    }

    /** Done state of each student of a homework: 1 when every item is handed in. */
    static JSONArray doneList(Call call, JSONObject h) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray assigned = StubServer.where(call.store().table("homework_students"), "hwk_id", h.get("hwk_id"));
        int total = items(call, h.get("hwk_id")).length();
        for (int i = 0; i < assigned.length(); i++) {
            String stuId = assigned.getJSONObject(i).getString("stu_id");
            JSONObject stu = user(call, stuId);
            int done = StubServer.where(StubServer.where(call.store().table("homework_logs"), "hwk_id", h.get("hwk_id")), "stu_id", stuId).length();
            out.put(new JSONObject().put("usr_id", stuId).put("usr_name", stu == null ? stuId : stu.optString("usr_name"))
                    .put("usr_done_stat", done >= total ? 1 : 0).put("usr_done_desc", done + "/" + total));
        }
        return out;
    }

    static JSONObject teacherRow(Call call, JSONObject h) throws Exception {
        JSONObject c = cls(call, h.optString("cls_id"));
        JSONArray done = doneList(call, h);
        int finished = 0;
        for (int i = 0; i < done.length(); i++) {
            finished += done.getJSONObject(i).getInt("usr_done_stat");
        }
        // the app reads hwk_stat_desc as "students done/students set"
        return new JSONObject().put("hwk_id", h.get("hwk_id")).put("hwk_title", h.optString("hwk_title"))
                .put("hwk_class", h.optString("cls_id")).put("hwk_class_name", c == null ? "" : c.optString("cls_name"))
                .put("hwk_due_date", h.optString("hwk_due_date")).put("hwk_stat_desc", finished + "/" + done.length())
                .put("done_List", done);
    }

    static void register(StubServer s) {
        // ---- student ----
        s.on("getUserNoFinishedHwList", call -> studentList(call, 0, 24));
        s.on("getUserFinishedHwList", call -> studentList(call, 1, 50));
        s.on("getUserHwItems", call -> ok().put("hwItemsList",
                studentItems(call, call.json().optString("hwk_id"), call.json().optString("usr_id"))));
        s.on("getFinishedItem", call -> ok().put("hwItemsList",
                studentItems(call, call.json().optString("hwk_id"), call.json().optString("usr_id"))));
        s.on("updateHwkCommentFlg", call -> {
            JSONObject c = call.store().first("hwk_comments", "hkc_id", call.json().optString("hkc_id"));
            if (c == null) {
                return fail(1);
            }
            c.put(call.json().optString("usr_id").equals(c.optString("hkc_stu_id")) ? "hkc_stu_flg" : "hkc_teacher_flg", 1);
            return ok();
        });
        // a reply of the student or the teacher: text, or a voice file (mp3File1)
        s.on("replyHwkComment", call -> {
            JSONObject p = call.json();
            String usrId = p.optString("usr_id");
            JSONObject c = p.has("hkc_id") ? call.store().first("hwk_comments", "hkc_id", p.optString("hkc_id")) : null;
            if (c == null && p.has("log_id")) {
                // the teacher's first word on a handed-in item opens its chat
                JSONObject log = call.store().first("homework_logs", "log_id", p.optString("log_id"));
                if (log == null) {
                    return fail(1);
                }
                JSONObject h = homework(call, log.get("hwk_id"));
                JSONObject it = call.store().first("homework_items", "itm_id", log.get("itm_id"));
                JSONObject stu = user(call, log.getString("stu_id"));
                JSONObject tch = user(call, usrId);
                JSONObject cl = cls(call, h.optString("cls_id"));
                c = new JSONObject().put("hkc_id", String.valueOf(call.store().nextId())).put("hkc_hwk_id", log.get("hwk_id"))
                        .put("hkc_hwk_title", h.optString("hwk_title")).put("hkc_item_id", log.get("itm_id"))
                        .put("hkc_itm_type", it == null ? "" : it.optString("itm_type")).put("hkc_cls_id", h.optString("cls_id"))
                        .put("hkc_cls_name", cl == null ? "" : cl.optString("cls_name")).put("hkc_stu_id", log.getString("stu_id"))
                        .put("hkc_stu_name", stu == null ? "" : stu.optString("usr_name")).put("hkc_teacher_id", usrId)
                        .put("hkc_teacher_name", tch == null ? "" : tch.optString("usr_name")).put("hkc_content", "[]");
                call.store().table("hwk_comments").put(c);
            }
            if (c == null) {
                return fail(1);
            }
            JSONObject sender = user(call, usrId);
            JSONObject msg = new JSONObject().put("usrid", usrId).put("person_name", sender == null ? usrId : sender.optString("usr_name"))
                    .put("replydate", System.currentTimeMillis()).put("ifDeleteMsg", 0).put("replycontent", p.optString("hkc_content"));
            byte[] file = call.uploads().get("mp3File1");
            if (file != null) {
                // a voice reply sends its length as "time"; a photo sends none
                boolean voice = !p.optString("time").isEmpty();
                String path = voice ? "hwkaudio/" + call.store().nextId() + ".mp3" : "hwkimg/" + call.store().nextId() + ".png";
                call.store().keepUpload(path, file);
                if (voice) {
                    msg.put("upload_audio", path).put("time", Double.parseDouble(p.optString("time")));
                } else {
                    msg.put("upload_img", path);
                }
            }
            JSONArray thread = new JSONArray(c.optString("hkc_content", "[]").isEmpty() ? "[]" : c.optString("hkc_content"));
            thread.put(msg);
            boolean fromStudent = usrId.equals(c.optString("hkc_stu_id"));
            c.put("hkc_content", thread.toString()).put("last_oper_date", HomeEndpoints.now())
                    .put("hkc_stu_flg", fromStudent ? 1 : 0).put("hkc_teacher_flg", fromStudent ? 0 : 1);
            return ok().put("comment", c.toString());
        });
        // revoking one's own message: it stays in the thread, marked deleted
        s.on("deleteHwkComent", call -> {
            JSONObject p = call.json();
            JSONObject c = call.store().first("hwk_comments", "hkc_id", p.optString("hkc_id"));
            if (c == null) {
                return fail(1);
            }
            JSONArray thread = new JSONArray(c.optString("hkc_content", "[]"));
            boolean found = false;
            for (int i = 0; i < thread.length(); i++) {
                JSONObject m = thread.getJSONObject(i);
                // a message already revoked (from another window) is not found again
                if (m.optInt("ifDeleteMsg") == 0 && m.optString("usrid").equals(p.optString("usrid")) && String.valueOf(m.optLong("replydate")).equals(p.optString("replydate"))) {
                    m.put("ifDeleteMsg", 1);
                    found = true;
                }
            }
            if (!found) {
                return fail(1);
            }
            c.put("hkc_content", thread.toString());
            return ok().put("comment", c.toString());
        });

        // ---- teacher ----
        s.on("getTchAllQunList", call -> {
            String tchId = call.json().optString("usr_id");
            JSONArray mine = StubServer.where(call.store().table("tch_classes"), "tch_id", tchId);
            JSONArray list = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject c = new JSONObject(mine.getJSONObject(i).toString());
                JSONArray stus = new JSONArray();
                JSONArray members = StubServer.where(call.store().table("users"), "cls_id", c.getString("cls_id"));
                for (int j = 0; j < members.length(); j++) {
                    JSONObject u = members.getJSONObject(j);
                    if (u.optString("usr_role").startsWith("student")) {
                        stus.put(new JSONObject().put("usr_id", u.getString("usr_id")).put("usr_name", u.optString("usr_name"))
                                .put("usr_faceicon", u.optString("usr_faceicon")).put("cst_hwkflag", u.optInt("cst_hwkflag")));
                    }
                }
                list.put(c.put("stuList", stus).put("cls_stucot", stus.length()));
            }
            return ok().put("clsList", list).put("clscot", list.length());
        });
        s.on("getTchHwkListNew", call -> {
            JSONObject p = call.json();
            JSONArray mine = StubServer.where(call.store().table("homeworks"), "tch_id", p.optString("usr_id"));
            if (!p.optString("cls_id").isEmpty()) {
                mine = StubServer.where(mine, "cls_id", p.optString("cls_id"));
            }
            JSONArray rows = new JSONArray();
            JSONArray page = StubServer.page(mine, Math.max(1, p.optInt("page", 1)), 10);
            for (int i = 0; i < page.length(); i++) {
                rows.put(teacherRow(call, page.getJSONObject(i)));
            }
            return ok().put("hwkList", rows);
        });
        s.on("getTchDoneHwkList", call -> {
            JSONObject h = homework(call, call.json().optString("hwk_id"));
            if (h == null || !h.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            return teacherRow(call, h).put("resultCode", 0);
        });
        s.on("getTchHwkItemList", call -> {
            JSONObject p = call.json();
            String stuId = p.optString("stu_id");
            JSONArray out = new JSONArray();
            JSONArray items = studentItems(call, p.optString("hwk_id"), stuId);
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject log = it.has("log_id") ? log(call, it.get("itm_id"), stuId) : null;
                JSONObject row = new JSONObject().put("itm_id", it.get("itm_id")).put("hwk_id", it.get("hwk_id"))
                        .put("itm_type", it.optString("itm_type")).put("do_type", it.optString("do_type"))
                        .put("exs_type", it.optString("exs_type")).put("itm_org_id", it.opt("itm_org_id"))
                        .put("itm_org_name", it.optString("itm_org_name")).put("itm_org_logo", it.optString("itm_org_logo"))
                        .put("itm_org_iconvtclflg", it.optInt("itm_org_iconvtclflg")).put("itm_cust_content", it.optString("itm_cust_content"))
                        .put("atc_file", it.optString("atc_file")).put("isanswer_flg", log == null ? 0 : 1);
                if (log != null) {
                    row.put("log_id", String.valueOf(log.get("log_id"))).put("finish_date", log.optString("finish_date"))
                            .put("score", log.optInt("score")).put("write_content", log.optString("write_content"))
                            .put("rcd_atc_audio", log.optString("rcd_atc_audio")).put("audio_cbnfile", log.optString("rcd_atc_audio"));
                }
                if (it.has("hwc_id")) {
                    row.put("hkc_id", it.getString("hwc_id")).put("hkc_content", it.optString("hwc_content"));
                }
                out.put(row);
            }
            return ok().put("hwkItmList", out);
        });
        s.on("saveTchHwkItemScore", call -> {
            JSONObject log = call.store().first("homework_logs", "log_id", call.json().optString("log_id"));
            JSONObject h = log == null ? null : homework(call, log.get("hwk_id"));
            if (h == null || !h.optString("tch_id").equals(call.json().optString("usr_id"))) {
                return fail(1);
            }
            int score = call.json().optInt("score", -1);
            if (score < 0 || score > 100) {
                return fail(2);
            }
            log.put("score", score);
            return ok();
        });

        // ---- publishing ----
        s.on("getTchHwkLibList", call -> {
            JSONArray tags = call.store().table("hwk_tags");
            String tagId = call.json().optString("tag_id");
            if (tagId.isEmpty() || "null".equals(tagId)) {
                // no tag chosen: the first tag of the first group
                JSONArray first = tags.length() == 0 ? new JSONArray() : tags.getJSONObject(0).optJSONArray("childList");
                tagId = first == null || first.length() == 0 ? "" : first.getJSONObject(0).optString("tag_id");
            }
            JSONArray lib = StubServer.where(StubServer.where(call.store().table("hwk_lib"), "tch_id", call.json().optString("usr_id")), "tag_id", tagId);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < lib.length(); i++) {
                JSONObject h = new JSONObject(lib.getJSONObject(i).toString());
                rows.put(h.put("hwk_item_cot", h.optJSONArray("item_List") == null ? 0 : h.getJSONArray("item_List").length()));
            }
            return ok().put("tagList", tags).put("hwklibList", rows).put("tag_id", tagId.isEmpty() ? JSONObject.NULL : Long.valueOf(tagId));
        });
        s.on("getRcsColligateSearch", call -> {
            JSONObject p = call.json();
            return ok().put("rscList", StubServer.page(search(call.store().table("resources"), p.optString("rcs_org_name"),
                    "rcs_org_type", p.optString("rcs_org_type"), "rcs_org_attr_1", p.optString("rcs_org_attr_1")), Math.max(1, p.optInt("page", 1)), 12));
        });
        s.on("getTchHwkExerList", call -> {
            JSONObject p = call.json();
            JSONArray rows = search(call.store().table("org_exercises"), p.optString("rcs_org_name"),
                    "exs_readtype", p.optString("exs_readtype"), "exs_grade", p.optString("exs_grade"));
            rows = search(rows, "", "exs_unit", p.optString("exs_unit"), "", "");
            return ok().put("rscList", StubServer.page(rows, Math.max(1, p.optInt("page", 1)), 12));
        });
        s.on("saveTchHwk", call -> {
            JSONObject p = call.json();
            String tchId = p.optString("usr_id");
            JSONObject c = cls(call, p.optString("hwk_class"));
            JSONArray items = new JSONArray(p.optString("hwk_item", "[]"));
            JSONArray stus = new JSONArray(p.optString("hwk_stu", "[]"));
            if (c == null || !tchId.equals(c.optString("tch_id")) || items.length() == 0 || stus.length() == 0
                    || p.optString("hwk_title").isEmpty() || p.optString("hwk_due_date").compareTo(p.optString("hwk_start_date")) < 0) {
                return fail(1);
            }
            long hwkId = call.store().nextId();
            call.store().table("homeworks").put(new JSONObject().put("hwk_id", hwkId).put("hwk_title", p.optString("hwk_title"))
                    .put("tch_id", tchId).put("cls_id", c.getString("cls_id")).put("hwk_start_date", p.optString("hwk_start_date"))
                    .put("hwk_due_date", p.optString("hwk_due_date")).put("hwk_type", "HWK"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject row = new JSONObject().put("itm_id", call.store().nextId()).put("hwk_id", hwkId)
                        .put("itm_type", it.optString("itm_type")).put("do_type", it.optString("do_type"))
                        .put("itm_org_id", it.optLong("itm_org_id")).put("itm_org_name", it.optString("itm_org_name"))
                        .put("itm_org_logo", it.optString("itm_org_logo")).put("itm_org_iconvtclflg", it.optInt("itm_logovtclflg"))
                        .put("itm_cust_content", it.optString("itm_cust_content")).put("version_id", 1);
                if (!it.optString("image").isEmpty()) {
                    // a custom item's photo, sent as Base64: kept as an uploaded file
                    String path = "hwkimg/" + row.get("itm_id") + ".jpg";
                    call.store().keepUpload(path, Base64.getMimeDecoder().decode(it.optString("image")));
                    row.put("atc_file", path);
                }
                call.store().table("homework_items").put(row);
            }
            for (int i = 0; i < stus.length(); i++) {
                call.store().table("homework_students").put(new JSONObject().put("hwk_id", hwkId)
                        .put("stu_id", stus.getJSONObject(i).optString("stu_id")).put("hwst_stat", 0));
            }
            return ok().put("hwk_id", hwkId);
        });
    }

    /** Rows whose name holds the text and whose two fields equal the given values (empty: any). */
    static JSONArray search(JSONArray rows, String name, String f1, String v1, String f2, String v2) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if ((name.isEmpty() || r.optString("rcs_org_name").toLowerCase().contains(name.toLowerCase()))
                    && (v1.isEmpty() || "null".equals(v1) || v1.equals(r.optString(f1)))
                    && (v2.isEmpty() || "null".equals(v2) || v2.equals(r.optString(f2)))) {
                out.put(r);
            }
        }
        return out;
    }
}
