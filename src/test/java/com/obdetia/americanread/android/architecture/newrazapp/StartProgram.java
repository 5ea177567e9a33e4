/*
 * Drives the app's start the way a first-time user would, under Robolectric. It builds
 * PermissionNoticeActivity and accepts the privacy dialog if one is showing. It then builds each
 * activity the current screen started, in turn, and on the guide screen pages through the pager
 * and presses its button, stopping when a screen starts nothing. Finally it prints every visible
 * non-empty text of that last screen's window and renders the window's decor view into a PNG under
 * target/screenshots. Time only moves when the paused main looper is idled, so each step idles
 * before the next is read.
 */
package com.obdetia.americanread.android.architecture.newrazapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdetia.americanread.android.architecture.newrazapp.guide.guideNoticeActivity;
import com.obdetia.americanread.android.architecture.newrazapp.guide.permission.PermissionNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start command (README): runs the launcher with the stand-in server up, follows the
 * start as a new user does (agrees to the privacy terms, pages through the guide), then prints the
 * texts of the screen it reaches and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(PermissionNoticeActivity.class).setup().get();
        // Idling for 600 ms of fake time runs posts that onCreate delayed, so a dialog shown after
        // a short delay is already up when it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog policy = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog was ever created, and the isShowing check
        // skips one that was already dismissed; either way the run goes on without clicking.
        if (policy != null && policy.isShowing()) {
            System.out.println("privacy consent: agree");
            policy.findViewById(R.id.tvSure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next;
        // Each pass takes one intent the current screen started and makes the new activity the
        // current one; the loop ends when the newest screen started nothing, and that screen is
        // the one printed and captured.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started " + cls.getSimpleName());
            screen = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (screen instanceof guideNoticeActivity) {
                ViewPager pager = screen.findViewById(R.id.viewPager);
                // The count starts at 1 because the pager already shows item 0; with an adapter
                // count of 3 the pager is moved to items 1 and 2 before the button is clicked.
                for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                pager.findViewById(R.id.itembt).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The config qualifiers fix the window at 960 by 540 dp, which at xhdpi's density of 2
        // comes to 1920 by 1080 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped
     * together with everything under it, so text inside a GONE or INVISIBLE parent is never
     * printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
