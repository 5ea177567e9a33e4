// Stand-in server: login and account (class, organisation and phone login, forgotten password,
// registration, guest trial chests, profile). Seed data: stubs/server/data/login.json ("users",
// "classes", "orgs", "guest_chests"); codes the server sends go to the table "verify_codes".
package stubserver;

import java.time.LocalDate;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoginEndpoints {
    /** How long a guest waits after opening a chest before the next one can be opened. */
    static final long CHEST_WAIT_MS = 24L * 60 * 60 * 1000;
    private static final Random random = new Random();

    private LoginEndpoints() {
    }

    static void register(StubServer s) {
        s.on("getClassMembers", call -> {
            JSONObject cls = call.store().first("classes", "cls_id", call.json().optString("cls_id"));
            if (cls == null) {
                return result(1);
            }
            if (expired(cls.optString("cls_expire"))) {
                return result(2);
            }
            JSONArray stuList = new JSONArray();
            JSONArray members = StubServer.where(call.store().table("users"), "cls_id", cls.getString("cls_id"));
            for (int i = 0; i < members.length(); i++) {
                JSONObject u = members.getJSONObject(i);
                if (live(u) == null) {
                    continue;
                }
                stuList.put(new JSONObject().put("stu_id", u.getString("usr_id")).put("stu_name", u.optString("usr_name"))
                        .put("stu_faceicon", u.optString("usr_faceicon").isEmpty() ? JSONObject.NULL : u.getString("usr_faceicon")));
            }
            return result(0).put("cls_id", cls.getString("cls_id")).put("cls_name", cls.optString("cls_name"))
                    .put("cls_icon", cls.optString("cls_icon")).put("stuList", stuList);
        });
        s.on("getOrgTchList", call -> {
            JSONObject org = call.store().first("orgs", "org_id", call.json().optString("org_id"));
            if (org == null) {
                return result(1);
            }
            if (org.optInt("org_state") != 0) {
                return result(2);
            }
            JSONArray tchList = new JSONArray();
            JSONArray members = StubServer.where(call.store().table("users"), "org_id", org.getString("org_id"));
            for (int i = 0; i < members.length(); i++) {
                JSONObject u = members.getJSONObject(i);
                if (!u.optString("usr_role").startsWith("teacher")) {
                    continue;
                }
                tchList.put(new JSONObject().put("usr_id", u.getString("usr_id")).put("usr_name", u.optString("usr_name"))
                        .put("usr_faceicon", u.optString("usr_faceicon")));
            }
            return result(0).put("org_id", org.getString("org_id")).put("org_name", org.optString("org_name"))
                    .put("org_logo", org.optString("org_logo")).put("tchList", tchList);
        });
        s.on("stuLogin", call -> {
            JSONObject in = call.json();
            JSONObject user = live(call.store().first("users", "usr_id", in.optString("stu_id")));
            if (user == null || !user.optString("cls_id").equals(in.optString("stu_clsId"))) {
                return result(3);
            }
            JSONObject cls = call.store().first("classes", "cls_id", user.getString("cls_id"));
            if (cls == null || expired(cls.optString("cls_expire"))) {
                return result(1);
            }
            if (!user.optString("usr_password").equals(in.optString("stu_password"))) {
                return result(2);
            }
            return login(call, user);
        });
        s.on("loginTeacher", call -> {
            JSONObject in = call.json();
            JSONObject user = live(call.store().first("users", "usr_id", in.optString("usr_id")));
            if (user == null || !user.optString("usr_role").startsWith("teacher")) {
                return result(1);
            }
            if (user.optInt("usr_state") != 0) {
                return result(2);
            }
            JSONObject org = call.store().first("orgs", "org_id", user.optString("org_id"));
            if (org == null || org.optInt("org_state") != 0) {
                return result(3);
            }
            if (!user.optString("usr_password").equals(in.optString("usr_password"))) {
                return result(4);
            }
            JSONArray classes = StubServer.where(call.store().table("classes"), "org_id", org.getString("org_id"));
            boolean open = false;
            for (int i = 0; i < classes.length(); i++) {
                open |= !expired(classes.getJSONObject(i).optString("cls_expire"));
            }
            if (classes.length() > 0 && !open) {
                return result(5);
            }
            return login(call, user);
        });
        s.on("userLogin", call -> {
            JSONObject in = call.json();
            JSONObject user = byIdOrMobile(call.store(), in.optString("usr_id"));
            if (user == null) {
                return result(1);
            }
            if (!user.optString("usr_password").equals(in.optString("usr_password"))) {
                return result(2);
            }
            if (user.optInt("usr_state") != 0) {
                return result(3);
            }
            if (user.optInt("app_user", 1) != 1) {
                return result(4);
            }
            return login(call, user).put("usr_id", user.getString("usr_id"));
        });

        // forgotten password: a code to the phone or the e-mail address, then the reset with it
        s.on("forgetPasswordVerfiyCode", call -> {
            String mobile = call.json().optString("usr_mobile");
            JSONObject user = mobile.isEmpty() ? null : call.store().first("users", "usr_mobile", mobile);
            if (user == null) {
                return result(1);
            }
            if (user.optInt("app_user", 1) != 1) {
                return result(2);
            }
            issueCode(call.store(), "reset_mobile", mobile);
            return result(0);
        });
        s.on("forgetPasswordEmailVerfiyCode", call -> {
            JSONObject user = call.store().first("users", "usr_id", call.json().optString("usr_id"));
            if (user == null) {
                return result(1);
            }
            if (!user.optString("usr_role").startsWith("student")) {
                return result(2);
            }
            if (user.optString("usr_email").isEmpty()) {
                return result(3);
            }
            issueCode(call.store(), "reset_mail", user.getString("usr_id"));
            return result(0);
        });
        s.on("resetPwdByMobile", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("usr_mobile");
            JSONObject code = call.store().first("verify_codes", "key", "reset_mobile:" + mobile);
            if (code == null) {
                return result(2);
            }
            if (!code.getString("code").equals(in.optString("verifyCode"))) {
                return result(1);
            }
            JSONObject user = call.store().first("users", "usr_mobile", mobile);
            if (user == null) {
                return result(2);
            }
            call.store().delete("verify_codes", "key", "reset_mobile:" + mobile);
            user.put("usr_password", in.optString("password"));
            return result(0);
        });
        s.on("resetPwdByMail", call -> {
            JSONObject in = call.json();
            JSONObject user = call.store().first("users", "usr_id", in.optString("usr_id"));
            if (user == null) {
                return result(1);
            }
            String key = "reset_mail:" + user.getString("usr_id");
            JSONObject code = call.store().first("verify_codes", "key", key);
            if (code == null || !code.getString("code").equals(in.optString("verifyCode"))) {
                return result(2);
            }
            call.store().delete("verify_codes", "key", key);
            user.put("usr_password", in.optString("password"));
            return result(0);
        });

        // registration by mobile: check the number, send a code, register with it
        s.on("registVallify", call -> {
            JSONObject in = call.json();
            int ckType = in.optInt("cktype");
            if (ckType == 1 && call.store().first("users", "usr_id", in.optString("usr_id")) != null) {
                return result(1).put("cktype", ckType);
            }
            if (ckType == 2 && byIdOrMobile(call.store(), in.optString("usr_mobile")) != null) {
                return result(2).put("cktype", ckType);
            }
            return result(0).put("cktype", ckType);
        });
        s.on("registSendMbCode", call -> {
            String mobile = call.json().optString("usr_mobile");
            if (byIdOrMobile(call.store(), mobile) != null) {
                return result(1);
            }
            return result(0).put("verifyCode", issueCode(call.store(), "register", mobile));
        });
        s.on("saveRegisterVerify", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("usr_mobile");
            JSONObject code = call.store().first("verify_codes", "key", "register:" + mobile);
            if (code == null || !code.getString("code").equals(in.optString("verifyCode"))) {
                return result(1);
            }
            if (byIdOrMobile(call.store(), mobile) != null) {
                return result(2);
            }
            call.store().delete("verify_codes", "key", "register:" + mobile);
            JSONObject user = new JSONObject().put("usr_id", "u" + call.store().nextId())
                    .put("usr_password", in.optString("usr_password")).put("usr_name", "").put("usr_realname", "")
                    .put("usr_role", "student_rgst").put("usr_mobile", mobile).put("usr_email", "").put("usr_sex", "")
                    .put("usr_birthdate", "").put("usr_faceicon", "").put("usr_state", 0).put("app_user", 1)
                    .put("cls_id", "").put("org_id", "").put("usr_infoflg", 0).put("usr_gold", 0)
                    .put("usr_stat", "normal").put("usr_expiredate", LocalDate.now().plusDays(7).toString());
            call.store().table("users").put(user);
            return login(call, user).put("usr_id", user.getString("usr_id")).put("usr_mobile", mobile);
        });

        // guest trial: chests that open one a day (the first at once), each holding three books
        s.on("getGuestChestList", call -> {
            JSONObject progress = guestProgress(call.store(), call.json().optString("usr_id"));
            JSONArray chests = call.store().table("guest_chests");
            int opened = progress.optInt("open_chest");
            long left = opened == 0 ? 0 : progress.optLong("opened_at") + CHEST_WAIT_MS - System.currentTimeMillis();
            JSONObject reply = result(0).put("chestList", chests).put("open_chest", opened)
                    .put("is_open", left > 0 ? 1 : 0);
            if (left > 0) {
                long minutes = (left + 59999) / 60000;
                reply.put("open_time", (minutes / 60) + "_" + (minutes % 60));
            }
            return reply;
        });
        s.on("saveGuestChest", call -> {
            JSONObject progress = guestProgress(call.store(), call.json().optString("usr_id"));
            JSONArray chests = call.store().table("guest_chests");
            int opened = progress.optInt("open_chest");
            boolean waiting = opened > 0 && System.currentTimeMillis() < progress.optLong("opened_at") + CHEST_WAIT_MS;
            if (opened >= chests.length() || waiting
                    || !chests.getJSONObject(opened).optString("data_id").equals(call.json().optString("data_id"))) {
                return result(1);
            }
            progress.put("open_chest", opened + 1).put("opened_at", System.currentTimeMillis());
            return result(0);
        });

        // profile
        s.on("updateUserInfo", call -> {
            JSONObject in = call.json();
            JSONObject user = call.store().first("users", "usr_id", in.optString("usr_id"));
            if (user == null) {
                return result(1).put("gold", 0);
            }
            String email = in.optString("usr_email");
            JSONObject owner = email.isEmpty() ? null : call.store().first("users", "usr_email", email);
            if (owner != null && owner != user) {
                return result(3).put("gold", 0);
            }
            user.put("usr_name", in.optString("usr_name")).put("usr_birthdate", in.optString("usr_birthdate"))
                    .put("usr_sex", in.optString("usr_sex")).put("usr_email", email);
            int gold = 0;
            boolean complete = !in.optString("usr_name").isEmpty() && !in.optString("usr_birthdate").isEmpty()
                    && !in.optString("usr_sex").isEmpty();
            if (complete && user.optInt("usr_infoflg") == 0) {
                // the first complete profile earns gold once
                gold = 10;
                user.put("usr_infoflg", 1).put("usr_gold", user.optInt("usr_gold") + gold);
            }
            return result(0).put("gold", gold);
        });
        s.on("updateHeadshot", call -> {
            JSONObject user = call.store().first("users", "usr_id", call.form().get("usr_id"));
            byte[] picture = call.uploads().get("usr_headshot");
            if (user == null || picture == null) {
                return result(1);
            }
            String path = keepFace(call.store(), user.getString("usr_id"), picture);
            user.put("usr_faceicon", path);
            return result(0).put("usr_id", user.getString("usr_id")).put("usr_faceicon", path);
        });
        s.on("sendMbCode", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("usr_mobile");
            if (!mobile.matches("\\d{11}")) {
                return result(2);
            }
            JSONObject owner = call.store().first("users", "usr_mobile", mobile);
            if (owner != null && !owner.optString("usr_id").equals(in.optString("usr_id"))) {
                return result(1);
            }
            return result(0).put("verifyCode", issueCode(call.store(), "mobile", mobile));
        });
        s.on("updateMobileGetVerfiyCode", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("usr_mobile");
            JSONObject owner = call.store().first("users", "usr_mobile", mobile);
            if (owner != null && !owner.optString("usr_id").equals(in.optString("usr_id"))) {
                return result(1);
            }
            return result(0).put("verifyCode", issueCode(call.store(), "mobile", mobile));
        });
        s.on("updateMobileVerfiy", call -> {
            // checks the code sent to the number; a number other than the user's own becomes theirs
            JSONObject in = call.json();
            String mobile = in.optString("usr_mobile");
            JSONObject code = call.store().first("verify_codes", "key", "mobile:" + mobile);
            if (code == null || !code.getString("code").equals(in.optString("verifyCode"))) {
                return result(1);
            }
            JSONObject user = call.store().first("users", "usr_id", in.optString("usr_id"));
            if (user == null) {
                return result(2);
            }
            call.store().delete("verify_codes", "key", "mobile:" + mobile);
            user.put("usr_mobile", mobile);
            return result(0);
        });
        s.on("updatePassword", call -> {
            JSONObject in = call.json();
            JSONObject user = call.store().first("users", "usr_id", in.optString("usr_id"));
            if (user == null) {
                return result(2);
            }
            if (!user.optString("usr_password").equals(in.optString("old_psd"))) {
                return result(1);
            }
            user.put("usr_password", in.optString("new_psd"));
            return result(0);
        });
        // cancelUser (unregister) is HomeEndpoints': it marks the user's usr_stat "cancelled".
    }

    static JSONObject result(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }

    /** A successful login: a new session for the user (exekey, datacvtcode). */
    private static JSONObject login(Call call, JSONObject user) throws Exception {
        JSONObject session = call.store().login(user);
        return result(0).put("exekey", session.getString("exekey")).put("datacvtcode", session.getString("datacvtcode"));
    }

    private static JSONObject byIdOrMobile(Store store, String name) throws Exception {
        if (name.isEmpty()) {
            return null;
        }
        JSONObject user = live(store.first("users", "usr_id", name));
        return user != null ? user : live(store.first("users", "usr_mobile", name));
    }

    /** The user row unless the account was cancelled (unregistered). */
    private static JSONObject live(JSONObject user) {
        return user == null || "cancelled".equals(user.optString("usr_stat")) ? null : user;
    }

    /** A fresh six-digit code for the purpose and address, replacing any earlier one. */
    static String issueCode(Store store, String purpose, String target) throws Exception {
        String key = purpose + ":" + target;
        String code = String.valueOf(100000 + random.nextInt(900000));
        store.delete("verify_codes", "key", key);
        store.table("verify_codes").put(new JSONObject().put("key", key).put("code", code));
        return code;
    }

    private static boolean expired(String date) {
        return !date.isEmpty() && LocalDate.parse(date).isBefore(LocalDate.now());
    }

    /** Keeps an uploaded face picture, served below rsc/face/; answers its path. */
    static String keepFace(Store store, String usrId, byte[] picture) throws Exception {
        return store.keepUpload("face/" + usrId + "_" + store.nextId() + ".jpg", picture);
    }

    private static JSONObject guestProgress(Store store, String usrId) throws Exception {
        JSONObject progress = store.first("guest_progress", "usr_id", usrId);
        if (progress == null) {
            progress = new JSONObject().put("usr_id", usrId).put("open_chest", 0).put("opened_at", 0);
            store.table("guest_progress").put(progress);
        }
        return progress;
    }
}
