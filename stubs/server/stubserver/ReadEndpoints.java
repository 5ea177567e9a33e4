// Stand-in server: reading aloud, exercises, ebook quizzes, games, phonics and spelling (part read).
// State in stubs/server/data/read.json; records also land in home.json's read_records and
// homework.json's homework_logs, so reports and homework lists show them.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReadEndpoints {
    private ReadEndpoints() {
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("resultCode", 0);
    }

    static JSONObject fail(int code) throws JSONException {
        return new JSONObject().put("resultCode", code);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A copy of the row with resultCode 0 and without the lookup keys. */
    static JSONObject reply(JSONObject row, String... drop) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        for (String key : drop) {
            out.remove(key);
        }
        return out.put("resultCode", 0);
    }

    static int intOf(JSONObject p, String key) throws JSONException {
        try {
            return Integer.parseInt(p.optString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The homework log of the item for the student, made when the item is handed in the first time. */
    static JSONObject homeworkLog(Call call, String itmId, String stuId) throws JSONException {
        JSONArray logs = StubServer.where(StubServer.where(call.store().table("homework_logs"), "itm_id", itmId), "stu_id", stuId);
        if (logs.length() > 0) {
            return logs.getJSONObject(0);
        }
        JSONObject item = call.store().first("homework_items", "itm_id", itmId);
        JSONObject log = new JSONObject().put("log_id", call.store().nextId()).put("itm_id", itmId)
                .put("hwk_id", item == null ? JSONObject.NULL : item.get("hwk_id")).put("stu_id", stuId);
        call.store().table("homework_logs").put(log);
        return log;
    }

    static void register(StubServer s) {
        registerReadAloud(s);
        registerExercises(s);
        registerGamesPhonicsSpelling(s);
    }

    private static void registerReadAloud(StubServer s) {
        // pages of a book in page order, from the library's pages (audio length from the last time node)
        s.on("getBookPage", call -> {
            JSONArray rows = StubServer.where(call.store().table("lib_book_pages"), "book_id", call.json().optString("book_id"));
            if (rows.length() == 0) {
                return fail(1);
            }
            JSONObject[] pages = new JSONObject[rows.length()];
            for (int i = 0; i < rows.length(); i++) {
                pages[i] = rows.getJSONObject(i);
            }
            java.util.Arrays.sort(pages, (a, b) -> Integer.compare(a.optInt("page_index"), b.optInt("page_index")));
            JSONArray dtos = new JSONArray();
            for (JSONObject page : pages) {
                String[] nodes = page.optString("time_nodes", "0").split(",");
                int ms = intOf(new JSONObject().put("t", nodes[nodes.length - 1]), "t");
                dtos.put(reply(page, "book_id", "resultCode").put("audio_url", page.optString("page_audiofile"))
                        .put("audio_duration", Math.max(1, (ms + 999) / 1000)));
            }
            return ok().put("book_id", call.json().optString("book_id")).put("bookHearDtos", dtos);
        });
        // one recorded page: the MP3 is kept and served under rsc/rec/
        s.on("upAudioWReco", call -> {
            JSONObject p = call.json();
            byte[] mp3 = call.uploads().get("mp3File1");
            if (mp3 == null || mp3.length == 0) {
                return fail(1);
            }
            long id = call.store().nextId();
            String url = "rec/" + id + ".mp3";
            call.store().table("audio_uploads").put(new JSONObject().put("id", id).put("usr_id", p.optString("usr_id"))
                    .put("book_id", p.optString("book_id")).put("page", intOf(p, "page")).put("url", url)
                    .put("score", audioScore(mp3)).put("data64", Base64.getEncoder().encodeToString(mp3)));
            return ok().put("page", intOf(p, "page")).put("url", url).put("voiceRecoStr", p.optString("orgcnt"));
        });
        s.onFile("rsc/rec/", (path, store) -> {
            JSONObject up = store.first("audio_uploads", "url", "rec/" + path);
            return up == null ? null : Base64.getDecoder().decode(up.getString("data64"));
        });
        // the whole reading: pages' files, scored from the pages' evaluation results
        s.on("saveAudioRecored", call -> {
            JSONObject p = call.json();
            call.replyType(4);
            String usrId = p.optString("usr_id");
            String bookId = p.optString("data_itm_id");
            int score = readingScore(call, bookId, p);
            long id = call.store().nextId();
            call.store().table("audio_records").put(new JSONObject().put("id", id).put("usr_id", usrId)
                    .put("data_id", bookId).put("data_type", p.optString("data_itm_type")).put("files", p.optString("tmpaudiofiles"))
                    .put("minutes", intOf(p, "attr_3")).put("score", score).put("date", today())
                    .put("time", new SimpleDateFormat("HH:mm").format(new Date())));
            call.store().table("read_records").put(new JSONObject().put("usr_id", usrId).put("rsc_id", bookId)
                    .put("read_date", today()).put("audio", 1).put("quiz", 0).put("words", 0).put("minutes", intOf(p, "attr_3")));
            return ok().put("score", score).put("rcd_id", id);
        });
        s.on("saveHomeWorkAudioRecored", call -> {
            JSONObject p = call.json();
            call.replyType(4);
            String usrId = p.optString("usr_id");
            JSONObject log = homeworkLog(call, p.optString("itm_id"), usrId);
            // a custom recording comes as the MP3 file itself: kept, served under rsc/rec/ and scored from its sound
            String audio = p.optString("tmpaudiofiles");
            int heard = 0;
            for (java.util.Map.Entry<String, byte[]> up : call.uploads().entrySet()) {
                long id = call.store().nextId();
                String url = "rec/" + id + ".mp3";
                int upScore = audioScore(up.getValue());
                heard += upScore;
                call.store().table("audio_uploads").put(new JSONObject().put("id", id).put("usr_id", usrId)
                        .put("itm_id", p.optString("itm_id")).put("name", up.getKey()).put("url", url).put("score", upScore)
                        .put("data64", Base64.getEncoder().encodeToString(up.getValue())));
                audio = audio.isEmpty() || "null".equals(audio) ? url : audio + "," + url;
            }
            int score = !call.uploads().isEmpty() ? heard / call.uploads().size()
                    : p.has("recordScore") && !p.optString("recordScore").isEmpty() ? intOf(p, "recordScore")
                    : readingScore(call, null, p);
            log.put("finish_date", today()).put("score", score).put("audio", audio)
                    .put("minutes", intOf(p, "attr_3"));
            return ok().put("score", score).put("log_id", log.get("log_id"));
        });
    }

    /** Mean of the pages' scores in the evaluation results sent along, else of the uploaded pages' audio scores. */
    static int readingScore(Call call, String bookId, JSONObject p) throws JSONException {
        String results = p.optString("recognizresult");
        if (!results.isEmpty() && results.startsWith("{")) {
            JSONObject map = new JSONObject(results);
            int sum = 0;
            int n = 0;
            for (Iterator<String> it = map.keys(); it.hasNext(); ) {
                JSONObject r = map.optJSONObject(it.next());
                if (r != null && r.has("rcg_content")) {
                    sum += (int) Math.round(r.optDouble("rcg_content", 0));
                    n++;
                }
            }
            if (n > 0) {
                return sum / n;
            }
        }
        String[] files = p.optString("tmpaudiofiles").split(",");
        int sum = 0;
        for (String f : files) {
            JSONObject up = call.store().first("audio_uploads", "url", f.trim());
            sum += up == null ? 0 : up.optInt("score");
        }
        return sum / files.length;
    }

    /**
     * 0..100 for a page's recording: the speech engine's PCM score (16 kHz 16-bit, as the engine
     * hands the page's audio on), or for an MP3 the share of granules that carry coded sound.
     */
    static int audioScore(byte[] audio) {
        if (audio.length < 4 || (audio[0] & 0xFF) != 0xFF || (audio[1] & 0xE0) != 0xE0) {
            return (int) Math.round(10 * cn.yunzhisheng.oralEdu.sliceScore(audio, 0, audio.length / 2));
        }
        return mp3Score(audio);
    }

    static int mp3Score(byte[] mp3) {
        int frames = 0;
        int voiced = 0;
        int i = 0;
        while (i + 9 < mp3.length) {
            int h = ((mp3[i] & 0xFF) << 24) | ((mp3[i + 1] & 0xFF) << 16) | ((mp3[i + 2] & 0xFF) << 8) | (mp3[i + 3] & 0xFF);
            int ver = (h >> 19) & 3;
            int brIdx = (h >> 12) & 15;
            int srIdx = (h >> 10) & 3;
            if ((h >>> 21) != 0x7FF || ver == 1 || ((h >> 17) & 3) != 1 || brIdx == 0 || brIdx == 15 || srIdx == 3) {
                i++;
                continue;
            }
            boolean mpeg1 = ver == 3;
            int br = (mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160})[brIdx];
            int sr = new int[]{44100, 48000, 32000}[srIdx] / (ver == 3 ? 1 : ver == 2 ? 2 : 4);
            // side info of the first granule: part2_3_length and big_values after main_data_begin and private bits
            int off = i + 4 + (((h >> 16) & 1) == 0 ? 2 : 0);
            long bits = 0;
            for (int j = 0; j < 5 && off + j < mp3.length; j++) {
                bits = (bits << 8) | (mp3[off + j] & 0xFF);
            }
            int skip = mpeg1 ? (((h >> 6) & 3) == 3 ? 18 : 20) : (((h >> 6) & 3) == 3 ? 9 : 10);
            long part23 = (bits >> (40 - skip - 12)) & 0xFFF;
            long bigValues = (bits >> (40 - skip - 21)) & 0x1FF;
            frames++;
            if (part23 > 0 && bigValues > 0) {
                voiced++;
            }
            i += Math.max(1, (mpeg1 ? 144000 : 72000) * br / sr + ((h >> 9) & 1));
        }
        return frames == 0 ? 0 : Math.round(100f * voiced / frames);
    }

    private static void registerExercises(StubServer s) {
        // an extensive-reading text (homework EXTENSIVE items): its text, picture, audio and timing
        s.on("getExtensive", call -> {
            JSONObject ets = call.store().first("extensives", "ets_id", call.json().optString("ets_id"));
            return ets == null ? fail(1) : reply(ets);
        });
        s.on("getExercises", call -> {
            JSONObject exs = call.store().first("exercises", "exs_id", call.json().optString("exs_id"));
            return exs == null ? fail(1) : reply(exs);
        });
        // a handed-in homework exercise with the student's answers
        s.on("getStuExerAnswer", call -> {
            JSONObject p = call.json();
            JSONObject exs = call.store().first("exercises", "exs_id", p.optString("exs_id"));
            JSONObject log = call.store().first("homework_logs", "log_id", p.optString("log_id"));
            if (exs == null || log == null) {
                return fail(1);
            }
            // the answers as handed in (saveHomeWorkRecored keeps them in lib_homework_records)
            String handedIn = log.optString("answer");
            JSONArray records = StubServer.where(StubServer.where(call.store().table("lib_homework_records"), "itm_id",
                    log.optString("itm_id")), "usr_id", log.optString("stu_id"));
            if (records.length() > 0) {
                handedIn = records.getJSONObject(records.length() - 1).optString("answer");
            }
            JSONObject answers = handedIn.startsWith("{") ? new JSONObject(handedIn) : new JSONObject();
            JSONObject out = reply(exs);
            JSONArray items = out.getJSONArray("itemlist");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String mine = answers.optString(item.optString("exs_type") + "_" + item.optString("quizid"), "");
                item.put("stuanswer", mine).put("ifRight", mine.equals(item.optString("answer")) ? 1 : 2);
            }
            return out;
        });
        s.on("getBookQuiz", call -> {
            JSONArray rows = StubServer.where(call.store().table("book_quizzes"), "book_id", call.json().optString("book_id"));
            JSONArray dtos = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                dtos.put(reply(rows.getJSONObject(i), "book_id", "resultCode"));
            }
            return rows.length() == 0 ? fail(1) : ok().put("bookQuizDtos", dtos);
        });
        s.on("getBookWordQuiz", call -> {
            JSONArray rows = StubServer.where(call.store().table("book_word_quizzes"), "book_id", call.json().optString("book_id"));
            JSONArray dtos = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                dtos.put(reply(rows.getJSONObject(i), "book_id", "resultCode"));
            }
            return ok().put("bookQuizDtos", dtos);
        });
    }

    private static void registerGamesPhonicsSpelling(StubServer s) {
        for (String[] game : new String[][]{{"getGameBeatmouse", "GAME_BEATMOUSE"}, {"getGameLinkTouch", "GAME_LINKTOUCH"},
                {"getGamePuzzleBobble", "GAME_PUZZLEBOBBLE"}}) {
            s.on(game[0], call -> {
                JSONArray rows = StubServer.where(call.store().table("games"), "data_id", call.json().optString("data_id"));
                JSONObject row = StubServer.where(rows, "game_type", game[1]).optJSONObject(0);
                return row == null ? fail(1) : reply(row, "data_id", "game_type");
            });
        }
        for (String[] ph : new String[][]{{"getPhonics", "PHONIC"}, {"getPhonicsGrp", "GROUP"}, {"getPhonicsRoll", "ROLL"}}) {
            s.on(ph[0], call -> {
                JSONArray rows = StubServer.where(call.store().table("phonics"), "phonics_id", call.json().optString("phonics_id"));
                JSONObject row = StubServer.where(rows, "kind", ph[1]).optJSONObject(0);
                if (row == null) {
                    return fail(1);
                }
                // the phonics pages open their pictures and sounds as given: full addresses below rsc/
                JSONObject out = reply(row, "phonics_id", "kind");
                JSONArray pages = out.optJSONArray("sentence");
                for (int i = 0; pages != null && i < pages.length(); i++) {
                    for (String key : new String[]{"phonicsex_image", "phonicsex_wordaudio", "phonicsex_senaudio"}) {
                        if (pages.getJSONObject(i).has(key)) {
                            pages.getJSONObject(i).put(key, StubServer.start().baseUrl() + "rsc/" + pages.getJSONObject(i).getString(key));
                        }
                    }
                }
                return out;
            });
        }
        s.on("getVocabularyCard", call -> {
            JSONObject row = call.store().first("vocabulary_cards", "vocabulary_id", call.json().optString("vocabulary_id"));
            return row == null ? fail(1) : reply(row);
        });
        s.on("getVocabulary", call -> {
            JSONObject row = call.store().first("vocabularies", "vocabulary_id", call.json().optString("vocabulary_id"));
            return row == null ? fail(1) : reply(row);
        });
    }
}
