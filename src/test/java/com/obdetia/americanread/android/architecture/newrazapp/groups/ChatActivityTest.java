/*
 * Follows one teacher-to-student chat in a single test, and the steps depend on each other's
 * stored messages and statuses, so their order matters. First tch001 closes the guide, opens Amy's
 * application from the class panel, messages her, forwards the message to stu002 and adopts her.
 * Then stu003 replies. Last, tch001 returns with the ApplyItem table dropped. Each chat panel is a
 * fragment in container whose view is walked by child index: child 0 is the message list, and
 * child 1 is the bar holding an EditText and a send Button.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.WordGroupsSession;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.StuChatActivity;

import db.DbManager;
import stubserver.StubServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The teacher's chat: an applicant from the class panel, a message to her (forwarded, answered), her application adopted. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void teacherChatsWithAnApplicantAndAdoptsHer() throws Exception {
        WordGroupsSession.signIn("tch001");

        // as the teacher home's chat tile starts it
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()).setup().get();
        // the first visit's guide closes on a tap
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_meng).getVisibility());
        chat.findViewById(R.id.iv_meng).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.iv_meng).getVisibility());
        ExpandableListView panel = chat.findViewById(R.id.lv_countlist);
        // The panel's adapter is set only after the class data loads, so the wait polls for it
        // before children are counted.
        WordGroupsSession.waitFor(() -> panel.getExpandableListAdapter() != null);
        // second header: the join applications; Amy applied to Reading Club A
        assertEquals(1, panel.getExpandableListAdapter().getChildrenCount(1));
        panel.expandGroup(1);
        // With group 1 expanded and group 0 collapsed, flat position 0 is the first header, 1 is
        // the second header and 2 is Amy's row, its first child.
        panel.performItemClick(null, 2, 0);
        // Idling runs the work the click posted, so the applicant panel and chat fragment exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_apply).getVisibility());
        assertTrue(((TextView) chat.findViewById(R.id.tv_Applicant)).getText().toString().startsWith("Amy"));

        // a message to her shows in the chat panel
        LinearLayout panelRoot = (LinearLayout) chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        LinearLayout bar = (LinearLayout) panelRoot.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("Welcome, Amy!");
        ((Button) bar.getChildAt(1)).performClick();
        ListView messages = (ListView) panelRoot.getChildAt(0);
        // Own messages appear as plain strings: 我, a colon, then the text.
        assertEquals("我: Welcome, Amy!", messages.getAdapter().getItem(0));
        // and the conversation list shows the conversation just sent
        ListView conversations = chat.findViewById(R.id.lv_list);
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("stu003", ((EMConversation) conversations.getAdapter().getItem(0)).conversationId());

        // a second contact replaces the chat panel; a long press on a message forwards it to her
        panel.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) chat.findViewById(R.id.container)).getChildCount());
        panelRoot = (LinearLayout) chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        messages = (ListView) panelRoot.getChildAt(0);
        // The long-press listener is called directly with no view. It starts
        // ForwardMessageActivity with forward_msg_id, which is then handed to a new ChatActivity
        // for userId stu002.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        Intent toForward = shadowOf(chat).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), toForward.getComponent().getClassName());
        ChatActivity forwarded = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "stu002")
                .putExtra("forward_msg_id", toForward.getStringExtra("forward_msg_id"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView toTom = (ListView) ((LinearLayout) forwarded.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getChildAt(0);
        assertEquals("我: Welcome, Amy!", toTom.getAdapter().getItem(0));
        forwarded.finish();

        chat.findViewById(R.id.bt_adopt).performClick();
        // btn_sure on the latest dialog confirms the adoption. rl_apply turning GONE marks that
        // the adoption has completed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        WordGroupsSession.waitFor(() -> chat.findViewById(R.id.rl_apply).getVisibility() == View.GONE);
        JSONArray amy = StubServer.where(StubServer.start().store().table("grp_members"), "usr_id", "stu003");
        // Adoption leaves Amy's grp_members row with cst_usr_stat 1. A fresh application in
        // GroupsActivityTest is stored as 0.
        assertEquals(1, amy.getJSONObject(0).getInt("cst_usr_stat"));

        // Amy's chat with her teacher holds the teacher's message, and hers shows on both sides
        WordGroupsSession.signIn("stu003");
        // StuChatActivity takes the teacher's id as the extra tcherId, not userId.
        StuChatActivity stuChat = Robolectric.buildActivity(StuChatActivity.class, new Intent().putExtra("tcherId", "tch001")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout stuPanel = (LinearLayout) stuChat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((EditText) ((LinearLayout) stuPanel.getChildAt(1)).getChildAt(0)).setText("Thank you!");
        ((LinearLayout) stuPanel.getChildAt(1)).getChildAt(1).performClick();
        ListView stuMessages = (ListView) stuPanel.getChildAt(0);
        assertEquals(2, stuMessages.getAdapter().getCount());
        // The teacher's message carries the sender's label instead of 我, so only its suffix is
        // checked.
        assertTrue(stuMessages.getAdapter().getItem(0).toString().endsWith(": Welcome, Amy!"));
        assertEquals("我: Thank you!", stuMessages.getAdapter().getItem(1));
        ListView stuConversations = stuChat.findViewById(R.id.lv_list);
        assertEquals(1, stuConversations.getAdapter().getCount());
        assertEquals("tch001", ((EMConversation) stuConversations.getAdapter().getItem(0)).conversationId());

        // the teacher's next visit, on a new device that keeps no names yet, lists her own conversations
        // (Amy's, Tom's), not Amy's, and names them once the class panel has loaded, before any message
        DbManager.getDb().dropTable(ApplyItem.class);
        WordGroupsSession.signIn("tch001");
        ListView again = Robolectric.buildActivity(ChatActivity.class, new Intent()).setup().get().findViewById(R.id.lv_list);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("stu003", ((EMConversation) again.getAdapter().getItem(0)).conversationId());
        WordGroupsSession.waitFor(() -> named(again, 1, "Tom"));
        assertTrue(named(again, 0, "Amy"));
        assertTrue(named(again, 1, "Tom"));
    }

    // whether the row the list shows starts with the contact's name (the last message follows)
    private static boolean named(ListView list, int row, String name) {
        ArrayList<View> found = new ArrayList<>();
        // getChildAt covers only laid-out rows, so a row not yet shown yields false rather than an
        // exception, and waitFor keeps polling.
        if (list.getChildAt(row) != null) {
            // FIND_VIEWS_WITH_TEXT matches text that contains the query. The trailing newline
            // limits the match to a name followed by the line break before the last message.
            list.getChildAt(row).findViewsWithText(found, name + "\n", View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
