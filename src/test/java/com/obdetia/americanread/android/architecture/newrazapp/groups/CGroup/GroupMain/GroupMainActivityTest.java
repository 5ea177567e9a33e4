/*
 * Drives GroupMainActivity for four signed-in students against StubServer data. stu001, who has no
 * group, sees three recommended groups and opens one. stu002, a member, is sent to the
 * questionnaire. stu001, after buying G002 in the shop, sees pay and cancel buttons. stu003, an
 * applicant, pays or withdraws. Each test signs in, builds the activity and polls with
 * WordGroupsSession.waitFor until the views created by the asynchronous load exist. Launches are
 * checked through Robolectric's shadow, which records the started intent.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupList.GroupListActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.Questionary.GroupQuestionaryActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Newer group home: without a group the student sees the recommended groups and opens one; a member is led on. */
@RunWith(RobolectricTestRunner.class)
public class GroupMainActivityTest {
    @Test
    public void recommendedGroupOpensItsPage() throws Exception {
        WordGroupsSession.signIn("stu001");
        // as the home screen's group tile starts it
        GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent().putExtra("goToPay", true)).setup().get();
        // The recycler view can be missing until the groups load, so the wait null-checks it
        // before it reads the adapter's count.
        WordGroupsSession.waitFor(() -> main.findViewById(R.id.recycleView) != null
                && ((RecyclerView) main.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 3);
        RecyclerView groups = main.findViewById(R.id.recycleView);
        assertEquals(3, groups.getAdapter().getItemCount());

        // An exact 1280 by 800 measure and layout makes the RecyclerView bind its visible rows.
        // Without it, findViewHolderForAdapterPosition(0) would have no holder to return.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1280, 800);
        // an open group shows no "paused" mark
        assertEquals(View.INVISIBLE, groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvGroupItemClassStop).getVisibility());
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardViewGroupItem).performClick();
        Intent toGroup = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), toGroup.getComponent().getClassName());
        // The group travels as the serializable extra qunItem, so it is cast back to GroupBrief to
        // read its name.
        assertEquals("Reading Club A", ((GroupStatusResponse.GroupBrief) toGroup.getSerializableExtra("qunItem")).getQun_name());
    }

    @Test
    public void joinedStudentIsAskedForTheQuestionnaire() throws Exception {
        // Tom joined Reading Club A and has not filled in the questionnaire yet
        WordGroupsSession.signIn("stu002");
        GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
        // btGoQuestionary exists only once the member's status has loaded, hence the null check in
        // the wait.
        WordGroupsSession.waitFor(() -> main.findViewById(R.id.btGoQuestionary) != null);
        main.findViewById(R.id.btGoQuestionary).performClick();
        Intent toQuestionary = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupQuestionaryActivity.class.getName(), toQuestionary.getComponent().getClassName());
        // Here the group name is passed as the plain string extra clsName, not as a GroupBrief.
        assertEquals("Reading Club A", toQuestionary.getStringExtra("clsName"));
    }

    @Test
    public void groupBoughtInTheShopIsAnApplication() throws Exception {
        WordGroupsSession.signIn("stu001");
        // as the group page's 申请入群 starts the shop for the group
        shoppingMallActivity mall = Robolectric.buildActivity(shoppingMallActivity.class,
                new Intent().putExtra("productState", 1).putExtra("cls_id", "G002")).setup().get();
        WordGroupsSession.waitFor(() -> mall.findViewById(R.id.faceView_bay) != null);
        // Tapping buy opens a confirmation dialog. Idling the main looper shows it so
        // getLatestDialog returns it, and its tv_doLoginDiaC button confirms the purchase.
        mall.findViewById(R.id.faceView_bay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_doLoginDiaC).performClick();
        // The purchase counts as done once the shop finishes itself. The group screen built next
        // reads the application it left behind.
        WordGroupsSession.waitFor(() -> mall.isFinishing());

        GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> main.findViewById(R.id.btApplyPay) != null);
        // isShown is true only if the buttons and all their ancestors are visible, so this proves
        // the applicant panel is actually displayed.
        assertTrue(main.findViewById(R.id.btApplyPay).isShown() && main.findViewById(R.id.btApplyCancle).isShown());
        main.findViewById(R.id.btApplyPay).performClick();
        assertEquals(orderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applicantPaysOrWithdrawsHerApplication() throws Exception {
        // Amy applied to Reading Club A: her application is an unpaid order, as one made in the app
        WordGroupsSession.signIn("stu003");
        GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
        WordGroupsSession.waitFor(() -> main.findViewById(R.id.btApplyPay) != null);
        main.findViewById(R.id.btApplyPay).performClick();
        Intent toOrder = shadowOf(main).getNextStartedActivity();
        assertEquals(orderActivity.class.getName(), toOrder.getComponent().getClassName());
        // The order reaches orderActivity as the string extra response. Only its mention of ORD901
        // is checked.
        assertTrue(toOrder.getStringExtra("response").contains("ORD901"));

        main.findViewById(R.id.btApplyCancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        // 取消 and 确定 stand side by side in the confirm's bottom bar
        int[] cancelAt = new int[2];
        int[] sureAt = new int[2];
        cancel.getLocationInWindow(cancelAt);
        sure.getLocationInWindow(sureAt);
        // Cancel must have a non-zero width and end at or before confirm's left edge. For example,
        // cancel at x 0 with width 300 needs confirm at x 300 or more.
        assertTrue(cancel.getWidth() > 0 && cancelAt[0] + cancel.getWidth() <= sureAt[0]);
        sure.performClick();
        // Withdrawal finishes asynchronously, so the test polls the orders table until no row has
        // ord_id ORD901.
        WordGroupsSession.waitFor(() -> StubServer.start().store().first("orders", "ord_id", "ORD901") == null);
        assertNull(StubServer.start().store().first("orders", "ord_id", "ORD901"));
        // and with it her application: she is no longer an applicant of the group
        assertEquals(5, StubServer.start().store().first("grp_members", "usr_id", "stu003").optInt("cst_usr_stat"));
    }
}
