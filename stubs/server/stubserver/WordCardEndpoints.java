// Stand-in server: word cards (card list and levels, study report, buying a level with gold,
// favourites, study records). Seed data: stubs/server/data/wordcard.json ("word_cards",
// "word_levels", "card_products", "user_card_levels", "user_word_cards", "user_collected_cards",
// "card_records"); the users' gold is the "usr_gold" of the "users" table.
package stubserver;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

final class WordCardEndpoints {
    /** Most favourite cards a user may keep. */
    static final int MAX_FAVOURITES = 50;

    private WordCardEndpoints() {
    }

    static void register(StubServer s) {
        s.on("getWordCardList", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            JSONArray levels = new JSONArray();
            StringBuilder owned = new StringBuilder();
            JSONObject attrs = new JSONObject();
            JSONArray types = new JSONArray();
            JSONArray levelRows = store.table("word_levels");
            for (int i = 0; i < levelRows.length(); i++) {
                JSONObject level = levelRows.getJSONObject(i);
                int days = daysLeft(store, usrId, level);
                levels.put(new JSONObject().put("name", level.getString("name")).put("value", level.getString("value"))
                        .put("exp_daycot", days).put("ifSelect", false).put("ifHasNewCard", false));
                if (days > 0) {
                    owned.append(owned.length() > 0 ? "," : "").append(level.getString("value"));
                }
                attrs.put(level.getString("value"), level.optString("attrs"));
                for (String type : level.optString("attrs").split(",")) {
                    if (!type.isEmpty()) {
                        types.put(new JSONObject().put("name", type).put("value", type));
                    }
                }
            }
            JSONArray wordCardList = new JSONArray();
            JSONArray collectList = new JSONArray();
            JSONArray cards = store.table("word_cards");
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                boolean inOwnedLevel = ("," + owned + ",").contains("," + card.getString("wc_level") + ",");
                if (inOwnedLevel) {
                    wordCardList.put(new JSONObject(card.toString()));
                } else if (has(store, "user_collected_cards", usrId, card.getLong("wc_id"))) {
                    collectList.put(new JSONObject(card.toString()));
                }
            }
            JSONArray cltUsrList = new JSONArray();
            JSONArray favourites = StubServer.where(store.table("user_word_cards"), "usr_id", usrId);
            for (int i = 0; i < favourites.length(); i++) {
                JSONObject card = store.first("word_cards", "wc_id", favourites.getJSONObject(i).get("wc_id"));
                if (card != null) {
                    cltUsrList.put(new JSONObject(card.toString()).put("wc_enshrine_flag", 1));
                }
            }
            JSONObject setting = new JSONObject().put("cardcount", "5,10,15").put("grade", owned.toString())
                    .put("cardlist", new JSONObject().put("grade4attr", attrs).put("gradedisp", owned.toString()));
            return ok().put("setting", setting.toString()).put("wordCardList", wordCardList).put("collectList", collectList)
                    .put("cltUsrList", cltUsrList).put("wordLevelList", levels).put("wordTypeList", types);
        });
        s.on("getWordCardRpt", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            JSONArray records = StubServer.where(store.table("card_records"), "usr_id", usrId);
            JSONArray mastered = new JSONArray();
            JSONArray audioRight = new JSONArray();
            JSONArray audioWrong = new JSONArray();
            JSONArray studied = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                JSONObject card = store.first("word_cards", "wc_id", r.get("wc_id"));
                if (card == null) {
                    continue;
                }
                addOnce(studied, card);
                if (r.optInt("type") == 2 && r.optInt("right") > 0) {
                    addOnce(audioRight, card);
                } else if (r.optInt("type") == 2 && r.optInt("cot") > 0) {
                    addOnce(audioWrong, card);
                }
                if ((r.optInt("type") == 2 || r.optInt("type") == 3) && r.optInt("right") > 0) {
                    addOnce(mastered, card);
                }
            }
            JSONArray notMastered = new JSONArray();
            for (int i = 0; i < studied.length(); i++) {
                if (!contains(mastered, studied.getJSONObject(i).getLong("wc_id"))) {
                    notMastered.put(studied.getJSONObject(i));
                }
            }
            for (int i = 0; i < audioWrong.length(); i++) {
                if (contains(audioRight, audioWrong.getJSONObject(i).getLong("wc_id"))) {
                    audioWrong.remove(i--);
                }
            }
            return ok().put("rptflg", records.length() > 0 ? 1 : 0)
                    .put("card_Als", "已学习 <b>" + studied.length() + "</b> 张卡片，掌握 <b>" + mastered.length() + "</b> 张")
                    .put("stycot", mastered.length()).put("unstycot", notMastered.length())
                    .put("aud_rtcot", audioRight.length()).put("aud_ercot", audioWrong.length())
                    .put("wordCardStyList", mastered).put("wordCardUnStyList", notMastered)
                    .put("wordCardAudRtList", audioRight).put("wordCardAudErList", audioWrong);
        });
        s.on("getCardProduct", call -> {
            JSONObject product = call.store().first("card_products", "word_level", call.json().optString("word_level"));
            JSONObject user = call.store().first("users", "usr_id", call.json().optString("usr_id"));
            if (product == null || user == null) {
                return fail(1);
            }
            return ok().put("prd_id", product.getString("prd_id")).put("prd_name", product.optString("prd_name"))
                    .put("prd_desc", product.optString("prd_desc")).put("usr_gold", user.optInt("usr_gold"))
                    .put("itmList", new JSONArray(product.getJSONArray("itmList").toString()));
        });
        s.on("saveBuyCardProduct", call -> {
            Store store = call.store();
            JSONObject in = call.json();
            JSONObject user = store.first("users", "usr_id", in.optString("usr_id"));
            JSONObject product = store.first("card_products", "word_level", in.optString("word_level"));
            JSONObject item = product == null ? null : first(product.getJSONArray("itmList"), "prd_itm_id", in.optString("prd_itm_id"));
            if (user == null || item == null) {
                return fail(1);
            }
            // the server checks the gold and takes it
            if (user.optInt("usr_gold") < item.getInt("gold")) {
                return fail(2).put("usr_gold", user.optInt("usr_gold"));
            }
            user.put("usr_gold", user.optInt("usr_gold") - item.getInt("gold"));
            JSONObject owned = null;
            JSONArray rows = StubServer.where(store.table("user_card_levels"), "usr_id", user.getString("usr_id"));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString("word_level").equals(in.optString("word_level"))) {
                    owned = rows.getJSONObject(i);
                }
            }
            LocalDate from = LocalDate.now();
            if (owned == null) {
                owned = new JSONObject().put("usr_id", user.getString("usr_id")).put("word_level", in.optString("word_level"));
                store.table("user_card_levels").put(owned);
            } else if (LocalDate.parse(owned.getString("exp_date")).isAfter(from)) {
                from = LocalDate.parse(owned.getString("exp_date"));
            }
            owned.put("exp_date", from.plusDays(item.getInt("days")).toString());
            return ok().put("usr_gold", user.getInt("usr_gold"));
        });
        s.on("savePlayWordCard", call -> {
            call.store().table("card_plays").put(new JSONObject().put("usr_id", call.json().optString("usr_id"))
                    .put("date", HomeEndpoints.now()));
            return ok();
        });
        s.on("saveUserWordCard", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            long wcId = Long.parseLong(call.json().optString("wc_id", "0"));
            if (store.first("word_cards", "wc_id", wcId) == null) {
                return fail(1);
            }
            if (!has(store, "user_word_cards", usrId, wcId)) {
                if (StubServer.where(store.table("user_word_cards"), "usr_id", usrId).length() >= MAX_FAVOURITES) {
                    return fail(2);
                }
                store.table("user_word_cards").put(new JSONObject().put("usr_id", usrId).put("wc_id", wcId));
            }
            return ok();
        });
        s.on("deleteUserWordCard", call -> {
            Store store = call.store();
            String usrId = call.json().optString("usr_id");
            long wcId = Long.parseLong(call.json().optString("wc_id", "0"));
            JSONArray rows = store.table("user_word_cards");
            for (int i = rows.length() - 1; i >= 0; i--) {
                JSONObject r = rows.getJSONObject(i);
                if (r.optString("usr_id").equals(usrId) && r.optLong("wc_id") == wcId) {
                    rows.remove(i);
                }
            }
            return ok();
        });
        s.on("saveRcdWordCard", call -> {
            String usrId = call.json().optString("usr_id");
            JSONArray list = new JSONArray(call.json().optString("list", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                call.store().table("card_records").put(new JSONObject().put("usr_id", usrId).put("wc_id", item.optLong("wc_id"))
                        .put("wc_word", item.optString("wc_word")).put("type", item.optInt("type"))
                        .put("cot", item.optInt("cot")).put("right", item.optInt("right")));
            }
            return ok();
        });
        s.on("saveErrorWordCard", call -> {
            call.store().table("card_errors").put(new JSONObject().put("usr_id", call.json().optString("usr_id"))
                    .put("content", call.json().optString("content")));
            return ok();
        });
    }

    /** Days the user still has on a level: free levels always, bought ones until their date. */
    static int daysLeft(Store store, String usrId, JSONObject level) throws Exception {
        if (level.optInt("free") == 1) {
            return 9999;
        }
        JSONArray rows = StubServer.where(store.table("user_card_levels"), "usr_id", usrId);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.optString("word_level").equals(level.getString("value"))) {
                long days = LocalDate.now().until(LocalDate.parse(r.getString("exp_date")), java.time.temporal.ChronoUnit.DAYS);
                return (int) Math.max(days, 0);
            }
        }
        return 0;
    }

    private static boolean has(Store store, String table, String usrId, long wcId) throws Exception {
        JSONArray rows = StubServer.where(store.table(table), "usr_id", usrId);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optLong("wc_id") == wcId) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JSONArray cards, long wcId) throws Exception {
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getLong("wc_id") == wcId) {
                return true;
            }
        }
        return false;
    }

    private static void addOnce(JSONArray cards, JSONObject card) throws Exception {
        if (!contains(cards, card.getLong("wc_id"))) {
            cards.put(new JSONObject(card.toString()));
        }
    }

    private static JSONObject first(JSONArray rows, String field, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws Exception {
        return new JSONObject().put("resultCode", code);
    }
}
