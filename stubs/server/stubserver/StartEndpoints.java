// Stand-in server: what the program's start asks for (the app's version information).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer s) {
        s.on("getAPPVersionInfo", call -> {
            String running = call.json().optString("appVersion").replace("RAZKT_ANDROID_", "");
            JSONArray versions = call.store().table("app_versions");
            JSONObject newest = null;
            for (int i = 0; i < versions.length(); i++) {
                JSONObject v = versions.getJSONObject(i);
                if (newest == null || compare(v.getString("version"), newest.getString("version")) > 0) {
                    newest = v;
                }
            }
            // 0: a newer version is out, the list offers it; 1: the running one is the newest
            JSONObject reply = new JSONObject().put("resultCode", 0).put("srcReadFlg", 1);
            JSONArray list = new JSONArray();
            for (int i = 0; i < versions.length(); i++) {
                if (compare(versions.getJSONObject(i).getString("version"), running) >= 0) {
                    list.put(versions.getJSONObject(i));
                }
            }
            reply.put("isNewFlg", newest != null && compare(newest.getString("version"), running) > 0 ? 0 : 1);
            reply.put("verlist", list);
            // the ad shown over the home screen: the store's running ad, its page and countdown
            JSONObject ad = call.store().first("ads", "avt_flg", 1);
            reply.put("isAvtFlg", ad == null ? 0 : 1);
            if (ad != null) {
                reply.put("avt_url", StubServer.start().baseUrl() + ad.getString("avt_page")).put("avt_time", ad.optInt("avt_time"));
            }
            return reply;
        });
        s.on("writeLog", call -> {
            call.store().table("logs").put(new JSONObject(call.form().get("logMessage")));
            return new JSONObject().put("resultCode", 0);
        });
        s.on("saveUserMission", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return new JSONObject().put("resultCode", 1);
            }
            JSONObject mission = call.store().first("missions", "itm_id", call.json().optString("itm_id"));
            int gold = mission == null ? 0 : mission.optInt("gold");
            call.store().table("user_missions").put(new JSONObject().put("usr_id", user.optString("usr_id"))
                    .put("itm_id", call.json().optString("itm_id")));
            user.put("usr_gold", user.optInt("usr_gold") + gold);
            return new JSONObject().put("resultCode", 0).put("gold", gold);
        });
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
