// Stand-in server: class groups (list, details, apply / withdraw / quit, the teacher's answer,
// products and pending orders), the group questionnaires, the chat class lists and the teacher's
// class management. Seed data: stubs/server/data/groups.json ("grp_classes", "grp_members",
// "grp_products", "age_options"); classes and students of the class management are the "classes"
// and "users" tables (a student's class is users.cls_id); a pending group order is an unpaid row
// (ord_stat 1) of the shop's "orders" table whose ord_param02 is the group.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class GroupsEndpoints {
    /** Groups per page of the group list. */
    static final int PAGE_SIZE = 10;
    /** Gold given for the first answered questionnaire of a group. */
    static final int QUESTIONNAIRE_GOLD = 10;
    /** Member states: applied, adopted (to pay), joined, paid again, refused, withdrawn / quit. */
    static final int APPLIED = 0, ADOPTED = 1, JOINED = 2, REFUSED = 4, LEFT = 5;

    private GroupsEndpoints() {
    }

    static void register(StubServer s) {
        s.on("getOrgGrpClsList", call -> {
            Store store = call.store();
            JSONObject user = store.first("users", "usr_id", call.json().optString("usr_id"));
            if (user == null) {
                return fail(1);
            }
            JSONArray all = store.table("grp_classes");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                list.put(classInfo(store, all.getJSONObject(i), null));
            }
            int page = Math.max(1, Integer.parseInt(call.json().optString("page", "1")));
            // gold: the reward the group questionnaire still gives this user
            boolean answered = store.first("grp_questionnaires", "usr_id", user.getString("usr_id")) != null;
            JSONObject reply = ok().put("gold", answered ? 0 : QUESTIONNAIRE_GOLD).put("groupList", StubServer.page(list, page, PAGE_SIZE));
            JSONObject member = membership(store, user.getString("usr_id"));
            if (member != null) {
                reply.put("group", classInfo(store, store.first("grp_classes", "cls_id", member.getString("cls_id")), member));
            }
            return reply;
        });
        s.on("getOrgGrpClsInfo", call -> {
            Store store = call.store();
            JSONObject cls = store.first("grp_classes", "cls_id", call.json().optString("cls_id"));
            if (cls == null) {
                return fail(1);
            }
            JSONArray stuList = new JSONArray();
            JSONArray members = members(store, cls.getString("cls_id"), JOINED);
            for (int i = 0; i < members.length(); i++) {
                stuList.put(person(store, members.getJSONObject(i).getString("usr_id")));
            }
            JSONObject member = membership(store, call.json().optString("usr_id"));
            boolean mine = member != null && member.getString("cls_id").equals(cls.getString("cls_id"));
            return ok().put("group", classInfo(store, cls, mine ? member : null)).put("stuList", stuList);
        });
        s.on("updateGrpClsStudent", call -> {
            Store store = call.store();
            JSONObject in = call.json();
            String stuId = in.optString("stu_id");
            JSONObject cls = store.first("grp_classes", "cls_id", in.optString("cls_id"));
            int state = Integer.parseInt(in.optString("cst_usr_stat", "-1"));
            if (cls == null || store.first("users", "usr_id", stuId) == null) {
                return fail(1);
            }
            JSONObject member = memberOf(store, cls.getString("cls_id"), stuId);
            if (state == APPLIED) {
                JSONObject other = membership(store, stuId);
                if (other != null && !other.getString("cls_id").equals(cls.getString("cls_id"))) {
                    return fail(2);
                }
                if (cls.optInt("cls_apply") == 1) {
                    return fail(4);
                }
                if (members(store, cls.getString("cls_id"), JOINED).length() >= cls.optInt("cls_stucot")) {
                    return fail(3);
                }
                apply(store, cls.getString("cls_id"), stuId);
            } else if (state == ADOPTED || state == REFUSED) {
                // only the group's teacher answers an application
                if (!cls.optString("usr_id").equals(in.optString("usr_id")) || member == null
                        || member.optInt("cst_usr_stat") != APPLIED) {
                    return fail(5);
                }
                member.put("cst_usr_stat", state);
            } else if (state == LEFT) {
                if (member == null) {
                    return fail(6);
                }
                member.put("cst_usr_stat", LEFT);
            } else {
                return fail(1);
            }
            return ok();
        });
        s.on("getGroupProductList", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            String clsId = call.json().optString("cls_id");
            JSONArray products = StubServer.where(store.table("grp_products"), "cls_id", clsId);
            JSONArray orderList = new JSONArray();
            JSONArray orders = StubServer.where(store.table("orders"), "ord_usr_id", usrId);
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.optInt("ord_stat") == 1 && clsId.equals(order.optString("ord_param02"))) {
                    orderList.put(order);
                }
            }
            return ok().put("productList", products).put("orderList", orderList);
        });
        s.on("getTchGrpClsList", call -> {
            Store store = call.store();
            JSONArray mine = StubServer.where(store.table("grp_classes"), "usr_id", call.json().optString("usr_id"));
            JSONArray applyList = new JSONArray();
            JSONArray groupList = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject cls = mine.getJSONObject(i);
                JSONArray rows = StubServer.where(store.table("grp_members"), "cls_id", cls.getString("cls_id"));
                JSONArray stuList = new JSONArray();
                for (int j = 0; j < rows.length(); j++) {
                    JSONObject m = rows.getJSONObject(j);
                    JSONObject item = person(store, m.getString("usr_id")).put("cls_id", cls.getString("cls_id"))
                            .put("cls_name", cls.optString("cls_name"));
                    if (m.optInt("cst_usr_stat") == APPLIED) {
                        applyList.put(item);
                    } else if (m.optInt("cst_usr_stat") >= ADOPTED && m.optInt("cst_usr_stat") <= 3) {
                        stuList.put(item);
                    }
                }
                groupList.put(new JSONObject().put("cls_id", cls.getString("cls_id")).put("cls_name", cls.optString("cls_name"))
                        .put("cls_icon", cls.optString("cls_icon")).put("cls_stucot", cls.optInt("cls_stucot"))
                        .put("group_number", members(store, cls.getString("cls_id"), JOINED).length())
                        .put("group_id", cls.optString("group_id")).put("stuList", stuList));
            }
            return ok().put("applyList", applyList).put("groupList", groupList);
        });
        s.on("getGroupQunList", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            JSONObject member = membership(store, usrId);
            JSONObject reply = ok().put("isJoinGroup", joinState(store, usrId)).put("usr_assessment", openAssessment(store, usrId));
            JSONArray all = store.table("grp_classes");
            JSONArray qunList = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                qunList.put(qun(store, all.getJSONObject(i), null));
            }
            reply.put("qunList", qunList);
            if (member != null) {
                JSONObject cls = store.first("grp_classes", "cls_id", member.getString("cls_id"));
                reply.put("group", qun(store, cls, member));
                JSONArray orders = StubServer.where(store.table("orders"), "ord_usr_id", usrId);
                for (int i = 0; i < orders.length(); i++) {
                    if (orders.getJSONObject(i).optInt("ord_stat") == 1 && cls.getString("cls_id").equals(orders.getJSONObject(i).optString("ord_param02"))) {
                        reply.put("order", orders.getJSONObject(i));
                    }
                }
            }
            return reply;
        });
        s.on("getGroupQunInfo", call -> {
            Store store = call.store();
            JSONObject cls = store.first("grp_classes", "cls_id", call.json().optString("qun_id"));
            if (cls == null) {
                return fail(1);
            }
            JSONObject detail = qun(store, cls, memberOf(store, cls.getString("cls_id"), call.json().optString("usr_id")));
            JSONArray stuList = new JSONArray();
            JSONArray members = members(store, cls.getString("cls_id"), JOINED);
            for (int i = 0; i < members.length(); i++) {
                stuList.put(person(store, members.getJSONObject(i).getString("usr_id")));
            }
            detail.put("stuList", stuList);
            JSONObject reply = new JSONObject(detail.toString()).put("resultCode", 0);
            return reply.put("qunList", new JSONArray().put(detail));
        });
        s.on("deleteGroupQunStudent", call -> {
            JSONObject member = memberOf(call.store(), call.json().optString("qun_id"), call.json().optString("usr_id"));
            if (member == null || member.optInt("cst_usr_stat") == LEFT) {
                return fail(1);
            }
            member.put("cst_usr_stat", LEFT);
            return ok();
        });
        s.on("updateQunInfo", call -> {
            Store store = call.store();
            JSONObject in = call.json();
            JSONObject user = store.first("users", "usr_id", in.optString("usr_id"));
            if (user == null) {
                return fail(1);
            }
            JSONObject answer = new JSONObject(in.toString()).put("date", HomeEndpoints.today());
            boolean first = store.first("grp_questionnaires", "usr_id", user.getString("usr_id")) == null;
            store.table("grp_questionnaires").put(answer);
            int gold = first ? QUESTIONNAIRE_GOLD : 0;
            user.put("usr_gold", user.optInt("usr_gold") + gold);
            return ok().put("gold", gold);
        });
        s.on("getUserAssessAgeLearn", call -> ok().put("ageList", new JSONArray(call.store().table("age_options").toString())));
        s.on("updateUserAssessInfo", call -> {
            JSONObject in = call.json();
            if (in.optString("usr_name").isEmpty() || in.optString("usr_otherphone").isEmpty()) {
                return fail(2);
            }
            call.store().delete("user_assess_info", "usr_id", in.optString("usr_id"));
            call.store().table("user_assess_info").put(new JSONObject(in.toString()));
            return ok();
        });

        // the teacher's class management: classes of the teacher's organisation and own groups
        s.on("getAllStuClass", call -> {
            Store store = call.store();
            JSONObject teacher = store.first("users", "usr_id", call.json().optString("usr_id"));
            if (teacher == null) {
                return fail(1);
            }
            JSONArray qunList = new JSONArray();
            JSONArray classes = store.table("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = classes.getJSONObject(i);
                // the org's classes that have no teacher of their own, and the teacher's own
                boolean own = c.optString("cls_teacher_id", teacher.getString("usr_id")).equals(teacher.getString("usr_id"));
                if (own && !teacher.optString("org_id").isEmpty() && teacher.optString("org_id").equals(c.optString("org_id"))) {
                    int cot = StubServer.where(store.table("users"), "cls_id", c.getString("cls_id")).length();
                    qunList.put(new JSONObject().put("qun_id", c.getString("cls_id")).put("qun_name", c.optString("cls_name"))
                            .put("qun_icon", c.optString("cls_icon")).put("qun_cot", c.optInt("cls_stucot", cot)).put("qun_exist_cot", cot)
                            .put("qun_desc", c.optString("cls_course")).put("qun_teacher_id", teacher.getString("usr_id")));
                }
            }
            JSONArray groups = StubServer.where(store.table("grp_classes"), "usr_id", teacher.getString("usr_id"));
            for (int i = 0; i < groups.length(); i++) {
                qunList.put(qun(store, groups.getJSONObject(i), null));
            }
            return ok().put("qunList", qunList).put("clsList", qunList).put("changeQunList", qunList);
        });
        s.on("getAllStuOfAClass", call -> {
            Store store = call.store();
            String qunId = call.json().optString("qun_id");
            JSONArray ids = new JSONArray();
            if (store.first("grp_classes", "cls_id", qunId) != null) {
                JSONArray members = members(store, qunId, JOINED);
                for (int i = 0; i < members.length(); i++) {
                    ids.put(members.getJSONObject(i).getString("usr_id"));
                }
            } else {
                JSONArray users = StubServer.where(store.table("users"), "cls_id", qunId);
                for (int i = 0; i < users.length(); i++) {
                    ids.put(users.getJSONObject(i).getString("usr_id"));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject u = store.first("users", "usr_id", ids.getString(i));
                JSONObject member = memberOf(store, qunId, u.getString("usr_id"));
                // the student's questionnaire (学情表) answers; without one the state is 3
                JSONObject q = store.first("user_assess_info", "usr_id", u.getString("usr_id"));
                String expire = member != null && !member.optString("cst_usr_expiredate").isEmpty()
                        ? member.getString("cst_usr_expiredate") : u.optString("usr_expiredate");
                list.put(new JSONObject().put("usr_id", u.getString("usr_id")).put("usr_name", u.optString("usr_name"))
                        .put("usr_nickname", q == null ? u.optString("usr_realname") : q.optString("usr_nickname"))
                        .put("usr_age", q == null ? 0 : q.optInt("usr_age")).put("usr_otherphone", q == null ? "" : q.optString("usr_otherphone"))
                        .put("usr_faceicon", u.optString("usr_faceicon"))
                        .put("usr_number", u.optString("usr_number", u.getString("usr_id")))
                        .put("usr_level_start", u.optString("usr_level_start", "A")).put("usr_level_end", u.optString("usr_level_end", "C"))
                        .put("usr_gold", String.valueOf(u.optInt("usr_gold"))).put("usr_mobile", u.optString("usr_mobile"))
                        .put("usr_learntime", u.optString("usr_learntime", q == null ? "" : q.optString("usr_learntime")))
                        .put("usr_other", u.optString("usr_other")).put("usr_cls", u.optString("usr_cls")).put("usr_mobile_1", u.optString("usr_mobile_1").isEmpty() ? null : u.getString("usr_mobile_1"))
                        .put("cst_usr_expiredate", expire).put("usr_exp_daycot", daysTo(expire)).put("cst_hwkflag", u.optInt("cst_hwkflag"))
                        .put("cst_usr_stat", String.valueOf(q == null ? 3 : member != null ? member.optInt("cst_usr_stat") : JOINED))
                        .put("usr_cls_id", qunId));
            }
            return ok().put("userInfoList", list);
        });
        s.on("changeStuClass", call -> {
            Store store = call.store();
            JSONObject stu = store.first("users", "usr_id", call.json().optString("stu_id"));
            String target = call.json().optString("qun_id");
            JSONObject group = store.first("grp_classes", "cls_id", target);
            if (stu == null || (group == null && store.first("classes", "cls_id", target) == null)) {
                return fail(1);
            }
            if (group == null) {
                stu.put("cls_id", target);
                return ok();
            }
            // a group target: the student's group membership moves there (a class student joins it)
            JSONObject member = membership(store, stu.getString("usr_id"));
            if (member == null) {
                member = new JSONObject().put("usr_id", stu.getString("usr_id")).put("cst_id", "CST" + store.nextId())
                        .put("cst_usr_stat", JOINED).put("cst_usr_expiredate", stu.optString("usr_expiredate"));
                store.table("grp_members").put(member);
            }
            member.put("cls_id", target);
            return ok();
        });
        s.on("createClsStudent", call -> {
            Store store = call.store();
            JSONObject in = call.json();
            if (in.optString("usr_name").isEmpty() || store.first("classes", "cls_id", in.optString("cls_id")) == null) {
                return fail(1);
            }
            if (!in.optString("usr_number").isEmpty() && store.first("users", "usr_number", in.optString("usr_number")) != null) {
                return fail(2);
            }
            String id = "stu" + store.nextId();
            JSONObject cls = store.first("classes", "cls_id", in.optString("cls_id"));
            store.table("users").put(new JSONObject().put("usr_id", id).put("usr_number", in.optString("usr_number"))
                    .put("usr_name", in.optString("usr_name")).put("usr_password", in.optString("usr_password"))
                    .put("usr_faceicon", in.optString("sys_icon")).put("usr_role", "student_nor").put("usr_state", 0)
                    .put("cls_id", cls.getString("cls_id")).put("cls_name", cls.optString("cls_name"))
                    .put("usr_level_start", in.optString("usr_level_start")).put("usr_level_end", in.optString("usr_level_end"))
                    .put("cst_hwkflag", in.optInt("cst_hwkflag")).put("usr_expiredate", cls.optString("cls_expire")).put("usr_gold", 0));
            return ok().put("usr_id", id);
        });
        s.on("updateClsStudent", call -> {
            JSONObject in = call.json();
            JSONObject stu = call.store().first("users", "usr_id", in.optString("stu_id"));
            if (stu == null) {
                return fail(1);
            }
            for (String key : new String[]{"usr_number", "usr_name", "usr_password", "usr_level_start", "usr_level_end"}) {
                if (!in.optString(key).isEmpty()) {
                    stu.put(key, in.optString(key));
                }
            }
            if (!in.optString("sys_icon").isEmpty()) {
                stu.put("usr_faceicon", in.optString("sys_icon"));
            }
            if (call.uploads().containsKey("usr_faceicon")) {
                stu.put("usr_faceicon", LoginEndpoints.keepFace(call.store(), stu.getString("usr_id"), call.uploads().get("usr_faceicon")));
            }
            stu.put("cst_hwkflag", in.optInt("cst_hwkflag"));
            return ok();
        });
        s.on("updateTchClsInfo", call -> {
            JSONObject in = call.json();
            JSONObject cls = call.store().first("classes", "cls_id", in.optString("cls_id"));
            if (cls == null) {
                cls = call.store().first("grp_classes", "cls_id", in.optString("cls_id"));
            }
            if (cls == null || in.optString("cls_name").isEmpty()) {
                return fail(1);
            }
            cls.put("cls_name", in.optString("cls_name"));
            if (!in.optString("sys_icon").isEmpty()) {
                cls.put("cls_icon", in.optString("sys_icon"));
            }
            cls.put("cls_apply", in.optInt("cls_apply"));
            return ok();
        });
        s.on("updateTchClsCourse", call -> {
            JSONObject cls = call.store().first("classes", "cls_id", call.json().optString("cls_id"));
            if (cls == null) {
                return fail(1);
            }
            cls.put("cls_course", call.json().optString("cls_course"));
            return ok();
        });
        s.on("updateUsrOtherInfo", call -> {
            JSONObject in = call.json();
            JSONObject stu = call.store().first("users", "usr_id", in.optString("stu_id", in.optString("usr_id")));
            if (stu == null) {
                return fail(1);
            }
            stu.put("usr_cls", in.optString("usr_cls")).put("usr_learntime", in.optString("usr_learntime"))
                    .put("usr_mobile_1", in.optString("usr_mobile_1")).put("usr_other", in.optString("usr_other"));
            return ok();
        });
    }

    /** The user's current group membership (applied, adopted or joined), or null. */
    static JSONObject membership(Store store, String usrId) throws Exception {
        JSONArray rows = StubServer.where(store.table("grp_members"), "usr_id", usrId);
        for (int i = 0; i < rows.length(); i++) {
            int state = rows.getJSONObject(i).optInt("cst_usr_stat");
            if (state >= APPLIED && state <= 3) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The group state the newer group screens read (isJoinGroup): 0 none, 1 applied or adopted
     * (to pay), joined with 2 the questionnaire, 3 the placement test still to do, 4 all done.
     */
    static int joinState(Store store, String usrId) throws Exception {
        JSONObject member = membership(store, usrId);
        if (member == null) {
            return 0;
        }
        if (member.optInt("cst_usr_stat") < JOINED) {
            return 1;
        }
        if (store.first("user_assess_info", "usr_id", usrId) == null) {
            return 2;
        }
        return placementDone(store, usrId) ? 4 : 3;
    }

    /** Whether the user has a result of a placement (LEVEL) test. */
    static boolean placementDone(Store store, String usrId) throws Exception {
        JSONArray results = StubServer.where(store.table("assess_results"), "stu_id", usrId);
        for (int i = 0; i < results.length(); i++) {
            JSONObject paper = store.first("assess_papers", "atr_id", results.getJSONObject(i).opt("atr_id"));
            if (paper != null && "LEVEL".equals(paper.optString("assess_type"))) {
                return true;
            }
        }
        return false;
    }

    /** The id of a placement test published to the user that is open and whose paper is not yet taken, else 0. */
    static long openAssessment(Store store, String usrId) throws Exception {
        JSONArray pubs = store.table("assess_pubs");
        String now = HomeEndpoints.now();
        for (int i = 0; i < pubs.length(); i++) {
            JSONObject pub = pubs.getJSONObject(i);
            JSONObject paper = store.first("assess_papers", "atr_id", pub.opt("atr_id"));
            if (("," + pub.optString("stu_id")).contains("," + usrId + ",") && paper != null
                    && "LEVEL".equals(paper.optString("assess_type")) && pub.optString("assess_start").compareTo(now) <= 0
                    && pub.optString("assess_end").compareTo(now) >= 0
                    && StubServer.where(StubServer.where(store.table("assess_results"), "stu_id", usrId), "atr_id", pub.opt("atr_id")).length() == 0) {
                return pub.optLong("assess_id");
            }
        }
        return 0;
    }

    /** Records the student's application to the group (the shop's group order is one too). */
    static void apply(Store store, String clsId, String stuId) throws Exception {
        JSONObject member = memberOf(store, clsId, stuId);
        if (member == null) {
            member = new JSONObject().put("cls_id", clsId).put("usr_id", stuId)
                    .put("cst_id", "CST" + store.nextId()).put("cst_usr_expiredate", "");
            store.table("grp_members").put(member);
        }
        member.put("cst_usr_stat", APPLIED).put("cst_apply_date", HomeEndpoints.today());
    }

    static JSONObject memberOf(Store store, String clsId, String usrId) throws Exception {
        JSONArray rows = StubServer.where(store.table("grp_members"), "cls_id", clsId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString("usr_id").equals(usrId)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONArray members(Store store, String clsId, int state) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray rows = StubServer.where(store.table("grp_members"), "cls_id", clsId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optInt("cst_usr_stat") == state) {
                out.put(rows.getJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject person(Store store, String usrId) throws Exception {
        JSONObject u = store.first("users", "usr_id", usrId);
        return new JSONObject().put("usr_id", usrId).put("usr_name", u == null ? usrId : u.optString("usr_name"))
                .put("usr_faceicon", u == null ? "" : u.optString("usr_faceicon"));
    }

    /** A group as the old group screens read it (ClassInfo), with the user's membership if any. */
    static JSONObject classInfo(Store store, JSONObject cls, JSONObject member) throws Exception {
        JSONObject teacher = store.first("users", "usr_id", cls.optString("usr_id"));
        JSONObject info = new JSONObject(cls.toString())
                .put("group_number", members(store, cls.getString("cls_id"), JOINED).length())
                .put("usr_name", teacher == null ? "" : teacher.optString("usr_name"))
                .put("usr_faceicon", teacher == null ? "" : teacher.optString("usr_faceicon"))
                .put("usr_desc", teacher == null ? "" : teacher.optString("usr_desc", teacher.optString("usr_realname")));
        if (member != null) {
            info.put("cst_id", member.optString("cst_id")).put("cst_usr_stat", member.optInt("cst_usr_stat"))
                    .put("cst_usr_expiredate", member.optString("cst_usr_expiredate"))
                    .put("cst_exp_daycot", daysTo(member.optString("cst_usr_expiredate")))
                    .put("qun_info_flg", store.first("grp_questionnaires", "cst_id", member.optString("cst_id")) == null ? 0 : 1);
        }
        return info;
    }

    /** A group as the newer group screens read it (qun_* names). */
    static JSONObject qun(Store store, JSONObject cls, JSONObject member) throws Exception {
        JSONObject teacher = store.first("users", "usr_id", cls.optString("usr_id"));
        int joined = members(store, cls.getString("cls_id"), JOINED).length();
        JSONObject q = new JSONObject().put("qun_id", cls.getString("cls_id")).put("qun_name", cls.optString("cls_name"))
                .put("qun_icon", cls.optString("cls_icon")).put("qun_notice", cls.optString("qun_notice"))
                .put("qun_desc", cls.optString("group_desc")).put("qun_type", cls.optString("qun_type"))
                .put("qun_teacher_id", cls.optString("usr_id"))
                .put("qun_teacher_name", teacher == null ? "" : teacher.optString("usr_name"))
                .put("qun_teacher_faceicon", teacher == null ? "" : teacher.optString("usr_faceicon"))
                .put("qun_teacher_desc", teacher == null ? "" : teacher.optString("usr_realname"))
                .put("qun_cot", cls.optInt("cls_stucot")).put("qun_exist_cot", joined)
                .put("qun_apply", cls.optInt("cls_apply"));
        if (member != null) {
            q.put("qst_usr_expiredate", member.optString("cst_usr_expiredate"))
                    .put("qst_exp_daycot", daysTo(member.optString("cst_usr_expiredate")))
                    .put("qst_usr_stat", member.optInt("cst_usr_stat"));
        }
        return q;
    }

    static int daysTo(String date) {
        if (date == null || date.isEmpty()) {
            return -1;
        }
        return (int) LocalDate.now().until(LocalDate.parse(date.substring(0, 10)), ChronoUnit.DAYS);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }
}
