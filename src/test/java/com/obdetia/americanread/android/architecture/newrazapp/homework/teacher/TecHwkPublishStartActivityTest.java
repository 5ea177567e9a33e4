/*
 * Checks publishing homework from start to finish under Robolectric. publishScreen goes from the
 * teacher's homework list through the start wizard and the homework library to the publish screen,
 * and it builds each activity from the Intent the previous one started. Rows put into the store
 * before the first screen loads decide what the screens show: a student's cst_hwkflag and an extra
 * class. After a save, the stub server's tables are filtered with StubServer.where and counted.
 * Popups are read as the application's latest PopupWindow, and their list is found by searching
 * the content view.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.homework.HwkSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The teacher publishes homework for a class from the homework library. */
@RunWith(RobolectricTestRunner.class)
public class TecHwkPublishStartActivityTest {
    /**
     * Saving writes one homework, the two items from the library pack, and a single student,
     * S1002, because Mia (S1001) was left unchosen on the wizard's students page.
     */
    @Test
    public void homeworkFromTheLibraryIsPublishedToTheClass() throws Exception {
        HwkSession.signIn("T1001");
        TecHwkPublishMainActivity publish = publishScreen();
        publish.findViewById(R.id.fvSave).performClick();
        // The screen closes once the save has gone through, so the store is read only after that.
        HwkSession.waitFor(publish::isFinishing);
        JSONArray saved = StubServer.where(StubServer.start().store().table("homeworks"), "hwk_title", "Week 2 reading");
        assertEquals(1, saved.length());
        // hwk_id is kept as an Object, so the later filters compare against the value exactly as
        // the store holds it.
        Object hwkId = saved.getJSONObject(0).get("hwk_id");
        assertEquals(2, StubServer.where(StubServer.start().store().table("homework_items"), "hwk_id", hwkId).length());
        JSONArray stus = StubServer.where(StubServer.start().store().table("homework_students"), "hwk_id", hwkId);
        assertEquals(1, stus.length());
        assertEquals("S1002", stus.getJSONObject(0).getString("stu_id"));
    }

    /** The teacher comes back to a publish screen restored without its draft and taps the student editor: the editor opens. */
    @Test
    public void studentEditorOpensBeforeAnyClassIsChosen() throws Exception {
        HwkSession.signIn("T1001");
        // Built with an empty Intent, as when the screen is restored without its draft, so no
        // class is chosen.
        TecHwkPublishMainActivity publish = Robolectric.buildActivity(TecHwkPublishMainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        publish.findViewById(R.id.fvEdit).performClick();
        Intent toStart = shadowOf(publish).getNextStartedActivity();
        assertEquals(TecHwkPublishStartActivity.class.getName(), toStart.getComponent().getClassName());
        // The editor must be opened with the publish extra set to true.
        assertTrue(toStart.getBooleanExtra("publish", false));
    }

    /** The teacher picks another class on the publish screen and saves: asked for its students, nothing is published. */
    @Test
    public void anotherClassNeedsItsStudentsBeforeSaving() throws Exception {
        HwkSession.signIn("T1001");
        // Adds a second class for T1001, so the class popup lists two rows.
        StubServer.start().store().table("tch_classes").put(new JSONObject().put("cls_id", "C200").put("cls_name", "Class Two")
                .put("cls_type", "B").put("tch_id", "T1001").put("type", "HWK"));
        TecHwkPublishMainActivity publish = publishScreen();
        publish.findViewById(R.id.tvClass).performClick();
        PopupWindow classes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks row 1, the seeded Class Two; no row view is needed, so null is passed, and the
        // position and id are both 1.
        findList(classes.getContentView()).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Class Two", ((TextView) publish.findViewById(R.id.tvClass)).getText().toString());

        // Clears earlier toasts, so the wait below sees only the one from this save.
        ShadowToast.reset();
        publish.findViewById(R.id.fvSave).performClick();
        HwkSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择班级学生后再保存作业", ShadowToast.getTextOfLatestToast());
        // The save is refused, so no homework with this title exists.
        assertEquals(0, StubServer.where(StubServer.start().store().table("homeworks"), "hwk_title", "Week 2 reading").length());
    }

    /** From the homework list through the wizard (the first class, all but Mia) and the library to the publish screen. */
    private static TecHwkPublishMainActivity publishScreen() throws Exception {
        // Mia's default homework setting is off (class management's 使用默认作业设置)
        StubServer.start().store().first("users", "usr_id", "S1001").put("cst_hwkflag", 1);
        TecHwkMainActivity main = Robolectric.buildActivity(TecHwkMainActivity.class, new Intent()).setup().get();
        // Waits for the homework list to load before publish is tapped.
        HwkSession.waitFor(() -> ((android.widget.TableLayout) main.findViewById(R.id.tlyHwkList)).getChildCount() == 2);
        main.findViewById(R.id.fvPublish).performClick();
        Intent toStart = shadowOf(main).getNextStartedActivity();

        TecHwkPublishStartActivity start = Robolectric.buildActivity(TecHwkPublishStartActivity.class, toStart).setup().get();
        start.findViewById(R.id.tvClass).performClick();
        PopupWindow classes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = findList(classes.getContentView());
        // Picks row 0, the teacher's first class; the idle call lets the choice reach the screen.
        names.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) start.findViewById(R.id.etHwkName)).setText("Week 2 reading");
        // on through the wizard: the students page (all but Mia chosen), then the item sources
        start.findViewById(R.id.fvPgaPre).performClick();
        // Each page change is idled, so the next page's button is in place before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.fvPgbNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This source opens the homework library screen, and the Intent is checked before it is
        // used.
        start.findViewById(R.id.fvHWK).performClick();
        Intent toLib = shadowOf(start).getNextStartedActivity();
        assertEquals(TecHwkPublishLibActivity.class.getName(), toLib.getComponent().getClassName());

        TecHwkPublishLibActivity lib = Robolectric.buildActivity(TecHwkPublishLibActivity.class, toLib).setup().get();
        LinearLayout packs = lib.findViewById(R.id.llyTableList);
        // The library lists one pack; its publish button adds the pack's items to the draft.
        HwkSession.waitFor(() -> packs.getChildCount() == 1);
        packs.getChildAt(0).findViewById(R.id.fvPublish).performClick();
        lib.findViewById(R.id.fvBack).performClick();
        // Back from the library starts the publish screen, and its Intent is built into the screen
        // this helper returns.
        Intent toMain = shadowOf(lib).getNextStartedActivity();

        return Robolectric.buildActivity(TecHwkPublishMainActivity.class, toMain).setup().get();
    }

    /**
     * Searches the view tree depth first and returns the first ListView, checking each view before
     * its children; it returns null when the tree holds none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
