/*
 * Walks a student through buying a product. The mall's buy button opens a confirm dialog, and
 * confirming creates an order in the store and opens the order screen. Paying with Alipay records
 * the pay type but leaves the order unpaid. A second buy while that order is open then shows a
 * message pointing to the order list. The mall activity stays alive throughout, so the second buy
 * depends on the order the first created.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Buying a product creates an order; Alipay (the stand-in) leaves it unpaid, and a second purchase is held back. */
@RunWith(RobolectricTestRunner.class)
public class shoppingMallActivityTest {
    @Test
    public void buyingCreatesAnOrderThatStaysUnpaid() throws Exception {
        HomeSession.signIn("S1001");
        // as the home screen's mall tile starts it
        shoppingMallActivity mall = Robolectric.buildActivity(shoppingMallActivity.class, new Intent()).setup().get();
        // The buy button is awaited before the click, since the test relies on it appearing only
        // once the mall has loaded.
        HomeSession.waitFor(() -> mall.findViewById(R.id.faceView_bay) != null);
        mall.findViewById(R.id.faceView_bay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        // the box starts ticked: continuing without it sends a message the mall ignores
        assertTrue(((CheckBox) confirm.findViewById(R.id.cb_allowDiaC)).isChecked());
        // 确定 is whole within its row (the panel's side padding once cut it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View ok = confirm.findViewById(R.id.tv_doLoginDiaC);
        // The OK text must have width and end within its parent's width, so none of it is cut off.
        assertTrue(ok.getWidth() > 0 && ok.getRight() <= ((View) ok.getParent()).getWidth());
        confirm.findViewById(R.id.tv_doLoginDiaC).performClick();
        // The one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        HomeSession.waitFor(() -> (next[0] = shadowOf(mall).getNextStartedActivity()) != null);
        assertEquals(orderActivity.class.getName(), next[0].getComponent().getClassName());
        // The order id is taken from the JSON in the response extra and then used to find the
        // order in the store.
        String ordId = new JSONObject(next[0].getStringExtra("response")).getString("ord_id");
        JSONObject order = HomeSession.store().first("orders", "ord_id", ordId);
        assertNotNull(order);
        assertEquals("PRD1001", order.getString("prd_id"));

        // at 1920×1080 both pay buttons lie whole in the window, with no scrolling
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi");
        orderActivity pay = Robolectric.buildActivity(orderActivity.class, next[0]).setup().get();
        HomeSession.waitFor(() -> pay.findViewById(R.id.fvPayZFB).getHeight() > 0);
        for (int id : new int[]{R.id.fvPayWX, R.id.fvPayZFB}) {
            int[] at = new int[2];
            pay.findViewById(id).getLocationInWindow(at);
            // For each button, its top in the window plus its height must not pass the decor
            // view's bottom.
            assertTrue(at[1] + pay.findViewById(id).getHeight() <= pay.getWindow().getDecorView().getHeight());
        }
        pay.findViewById(R.id.fvPayZFB).performClick();
        // The recorded pay type shows the Alipay tap reached the server.
        HomeSession.waitFor(() -> "alipay".equals(order.optString("ord_pay_type")));
        HomeSession.waitFor(() -> false); // the PayTask answer comes back from its thread
        // No screen is started after the Alipay answer.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // ord_stat stays 1, so the order is not marked paid.
        assertEquals(1, order.getInt("ord_stat"));

        // a second purchase while that order is unpaid points the user to the order list
        mall.findViewById(R.id.faceView_bay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This repeats the first purchase's confirm tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_doLoginDiaC).performClick();
        // The wait ends once the latest dialog's content text mentions the open order.
        HomeSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_contentDiaC) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_contentDiaC)).getText().toString().contains("未处理的订单"));
        assertEquals("您还有未处理的订单，请前往订单列表确认。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_contentDiaC)).getText().toString());
    }
}
