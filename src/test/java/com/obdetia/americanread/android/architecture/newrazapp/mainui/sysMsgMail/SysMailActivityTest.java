/*
 * Drives the system mail screen as a teacher through the stub server that HomeSession signs into.
 * The comments tab opens first and shows only unread threads; the 全部 icon adds the read ones. Two
 * windows on the same thread then revoke the same message, so the second revoke must fail. The
 * test ends on the mail tab, where opening a student's mail marks it read and a typed reply is
 * appended to its stored thread. Every check waits on the server store or the list adapters,
 * because the screen loads its data asynchronously.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.CommentAdapter;
import adapter.MailAdapter;
import app.config.UserPrefs;

/** The teacher names and revokes in her comment threads, reads a student's mail and answers it. */
@RunWith(RobolectricTestRunner.class)
public class SysMailActivityTest {
    @Test
    public void teacherReadsAndAnswersAMail() throws Exception {
        // Both the session user and the role must be set before the activity is built, because the
        // screen reads them while it starts.
        HomeSession.signIn("T1001");
        UserPrefs.getInstance().setUsrRole("teacher"); // stored by the teacher home's profile load
        // Mia has answered in her comment thread: a student's reply leaves it unread for the teacher
        HomeSession.store().first("hwk_comments", "hkc_id", "651").put("hkc_teacher_flg", 0);
        // as the teacher home's mail tile starts it
        Intent start = new Intent().putExtra("msgcot", 1).putExtra("commentcot", 0).putExtra("msgadvicecot", 0);
        // setup() runs create, start and resume, so the first data requests are already sent when
        // get() returns.
        SysMailActivity mail = Robolectric.buildActivity(SysMailActivity.class, start).setup().get();
        // the recorder overlay shows only while the record button is held (a visible one records nothing)
        assertEquals(View.GONE, mail.findViewById(R.id.rdView).getVisibility());
        // The pull-to-refresh widget wraps a plain ListView; its adapter is a
        // HeaderViewListAdapter, so each data row sits one position below its index in the wrapped
        // adapter.
        ListView list = ((PullToRefreshListView) mail.findViewById(R.id.pullGridView_listHwk)).getRefreshableView();
        // the comments tab opens first, on 未读: only that thread; its answer keeps the mail tab's unread count
        HomeSession.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof CommentAdapter);
        // Only thread 651 is unread, so the comments list holds exactly one row.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Both tab badges read 1: the mail count comes from the msgcot extra, and the comment
        // count from the thread that was just marked unread.
        assertEquals("1", ((TextView) mail.findViewById(R.id.tv_mail_counts)).getText().toString());
        assertEquals("1", ((TextView) mail.findViewById(R.id.tv_comment_counts)).getText().toString());

        // 全部 adds Mia's writing thread (read already): its row names her
        mail.findViewById(R.id.iv_all_mail).performClick();
        // The count reaching 2 is the sign that the 全部 reload has finished.
        HomeSession.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // The row is found by its title rather than by position, because the order of the two
        // threads is not fixed here.
        int week0 = rowOf(list, "Week 0 review");
        // A fresh row view is inflated from the wrapped adapter so that its text can be read
        // without the list having laid it out.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(week0, null, list);
        assertEquals("Class One > Mia", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // a second window on that thread; the teacher revokes her message in the first, then in the
        // second, which still shows it: the server has it revoked already, so that one fails
        SysMailActivity other = Robolectric.buildActivity(SysMailActivity.class, start).setup().get();
        // The second window must load its own list and switch to 全部 itself, so that it still holds
        // the message after the first window revokes it.
        ListView otherList = ((PullToRefreshListView) other.findViewById(R.id.pullGridView_listHwk)).getRefreshableView();
        HomeSession.waitFor(() -> otherList.getAdapter() instanceof HeaderViewListAdapter);
        other.findViewById(R.id.iv_all_mail).performClick();
        HomeSession.waitFor(() -> ((HeaderViewListAdapter) otherList.getAdapter()).getWrappedAdapter().getCount() == 2);
        // The header row takes list position 0, so the wrapped row index gets +1 to open that
        // thread's chat.
        list.performItemClick(null, week0 + 1, 0);
        otherList.performItemClick(null, week0 + 1, 0);
        // The stored row is a live object that the server updates in place, so the wait below sees
        // the revoke as it happens.
        JSONObject thread6001 = HomeSession.store().first("hwk_comments", "hkc_id", "6001");
        revokeFirst(mail);
        // A revoke is recorded as an ifDeleteMsg flag inside the thread's JSON content, not by
        // removing the message.
        HomeSession.waitFor(() -> thread6001.optString("hkc_content").contains("\"ifDeleteMsg\":1"));
        // A successful revoke shows no toast, so none exists before the second attempt.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        revokeFirst(other);
        HomeSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The second window's copy is stale, and the server refuses it; the failure toast asks the
        // user to retry.
        assertEquals("消息撤回失败，请重试", ShadowToast.getTextOfLatestToast());

        // Switching to the mail tab reloads the list with a MailAdapter; a count above 1 means at
        // least one mail row beyond the header.
        mail.findViewById(R.id.rl_mail).performClick();
        HomeSession.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof MailAdapter
                && list.getAdapter().getCount() > 1);

        // Mail 602 is looked up by a numeric id, while comment threads use string ids.
        JSONObject question = HomeSession.store().first("mails", "msg_id", 602);
        // Position 1 is the first mail row below the header; opening it sets msg_stat to 1 on the
        // server, which marks it read.
        list.performItemClick(null, 1, 0);
        HomeSession.waitFor(() -> question.optInt("msg_stat") == 1);
        assertEquals(1, question.getInt("msg_stat"));

        EditText input = mail.findViewById(R.id.et_input);
        input.setText("Yes, try level D.");
        // The IME done action sends the reply, so no send button is needed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        HomeSession.waitFor(() -> question.optString("msg_content").contains("level D."));
        // msg_content holds the whole conversation as a JSON array: the student's question first,
        // then the teacher's reply.
        JSONArray thread = new JSONArray(question.getString("msg_content"));
        assertEquals(2, thread.length());
        assertEquals("Yes, try level D.", thread.getJSONObject(1).getString("replycontent"));
        assertEquals("T1001", thread.getJSONObject(1).getString("usrid"));
        // The input is cleared only after the send's response is handled on the main looper, so
        // the looper is drained before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
    }

    /**
     * Returns the wrapped-adapter index of the row whose tv_comment_counts view shows the given
     * title, inflating each row in turn.
     */
    private static int rowOf(ListView list, String title) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_comment_counts)).getText().toString())) {
                return i;
            }
        }
        // Fails the test with the missing title instead of returning a sentinel index.
        throw new AssertionError("no row " + title);
    }

    /** Long-presses the first message of the open chat (the user's own) and taps the revoke icon. */
    private static void revokeFirst(SysMailActivity window) throws Exception {
        // The chat list is filled asynchronously, so the code waits for the view holder at
        // position 0 before touching it.
        RecyclerView chat = window.findViewById(R.id.rcyView);
        HomeSession.waitFor(() -> chat.findViewHolderForAdapterPosition(0) != null);
        // A long press on the user's own bubble opens the action dialog.
        chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_mineChat).performLongClick();
        // The latest dialog is the one that the long press just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.fvDelete).performClick();
    }
}
