/*
 * The tests call real RazApi methods and capture the single reply in an AtomicReference. They then
 * pump Robolectric's main looper until that reply arrives or about 10 seconds pass. Each test
 * checks the decoded fields of the reply. The second test first logs in on StubServer so that
 * UserPrefs holds that session's exekey and datacvtcode, then confirms that the saved mission row
 * exists in the server's store.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

/** Round trips through RazApi to the stand-in server and back through JsonResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class RazApiTest {
    /**
     * An AtomicReference is used because the handler may set the reply from a thread other than
     * the one running the test.
     */
    private final AtomicReference<JSONObject> reply = new AtomicReference<>();

    private JsonResponseHandler handler() {
        return new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject origin, JSONObject response) {
                reply.set(response);
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject e, JSONArray a, String s, Throwable t) {
                // A failure stores an empty object so that await stops waiting; the test then
                // fails when getInt("resultCode") throws JSONException.
                reply.set(new JSONObject());
            }
        };
    }

    private JSONObject await() throws InterruptedException {
        // The loop runs at most 1000 times with a 10 ms sleep each time, about 10 seconds in all.
        // Idling the main looper lets callbacks posted to it run.
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }

    @Test
    public void typeOneRequestAndReplyDecode() throws Exception {
        // postJson: encryptStr1 on the way out, type 1 decoding of the reply
        RazApi.getAppVersionInfo(RuntimeEnvironment.getApplication(), "", handler());
        JSONObject response = await();
        assertEquals(0, response.getInt("resultCode"));
        assertEquals(1, response.getInt("isNewFlg"));
        assertEquals(AppConfig.appVersion, response.getJSONArray("verlist").getJSONObject(0).getString("version"));
    }

    @Test
    public void typeTwoUsesTheCodeHandedOutAtLogin() throws Exception {
        // The keys from this login must be in UserPrefs before saveUserMission runs, because the
        // request uses the codes issued at login.
        JSONObject session = StubServer.start().store().login(new JSONObject().put("usr_id", "S1"));
        UserPrefs.getInstance().setExeKey(session.getString("exekey"));
        UserPrefs.getInstance().setDataCvtCode(session.getString("datacvtcode"));
        AppConfig.needsProfileSetup = false;
        RazApi.saveUserMission(RuntimeEnvironment.getApplication(), "S1", "M2", handler());
        JSONObject response = await();
        assertEquals(0, response.getInt("resultCode"));
        assertEquals(10, response.getInt("gold"));
        // This confirms that the server stored exactly one user_missions row with itm_id "M2" and
        // did not just reply with success.
        assertEquals(1, StubServer.where(StubServer.start().store().table("user_missions"), "itm_id", "M2").length());
    }
}
