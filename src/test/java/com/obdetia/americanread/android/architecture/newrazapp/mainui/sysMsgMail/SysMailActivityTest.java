package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.CommentAdapter;
import adapter.MailAdapter;
import app.config.UserPrefs;

/** C9: the teacher opens a student's mail (it becomes read) and answers it. */
@RunWith(RobolectricTestRunner.class)
public class SysMailActivityTest {
    @Test
    public void teacherReadsAndAnswersAMail() throws Exception {
        HomeSession.signIn("T1001");
        UserPrefs.getInstance().setUsrRole("teacher"); // stored by the teacher home's profile load
        // Mia has answered in her comment thread: a student's reply leaves it unread for the teacher
        HomeSession.store().first("hwk_comments", "hkc_id", "651").put("hkc_teacher_flg", 0);
        // as the teacher home's mail tile starts it
        Intent start = new Intent().putExtra("msgcot", 1).putExtra("commentcot", 0).putExtra("msgadvicecot", 0);
        SysMailActivity mail = Robolectric.buildActivity(SysMailActivity.class, start).setup().get();
        // the recorder overlay shows only while the record button is held (a visible one records nothing)
        assertEquals(View.GONE, mail.findViewById(R.id.rdView).getVisibility());
        ListView list = ((PullToRefreshListView) mail.findViewById(R.id.pullGridView_listHwk)).getRefreshableView();
        // the comments tab opens first, on 未读: only that thread; its answer keeps the mail tab's unread count
        HomeSession.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof CommentAdapter);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("1", ((TextView) mail.findViewById(R.id.tv_mail_counts)).getText().toString());
        assertEquals("1", ((TextView) mail.findViewById(R.id.tv_comment_counts)).getText().toString());
        mail.findViewById(R.id.rl_mail).performClick();
        HomeSession.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof MailAdapter
                && list.getAdapter().getCount() > 1);

        JSONObject question = HomeSession.store().first("mails", "msg_id", 602);
        list.performItemClick(null, 1, 0);
        HomeSession.waitFor(() -> question.optInt("msg_stat") == 1);
        assertEquals(1, question.getInt("msg_stat"));

        EditText input = mail.findViewById(R.id.et_input);
        input.setText("Yes, try level D.");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        HomeSession.waitFor(() -> question.optString("msg_content").contains("level D."));
        JSONArray thread = new JSONArray(question.getString("msg_content"));
        assertEquals(2, thread.length());
        assertEquals("Yes, try level D.", thread.getJSONObject(1).getString("replycontent"));
        assertEquals("T1001", thread.getJSONObject(1).getString("usrid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
    }
}
