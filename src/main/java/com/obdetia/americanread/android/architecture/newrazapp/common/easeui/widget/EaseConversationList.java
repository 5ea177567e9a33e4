/*
 * Shows each conversation the Hyphenate chat manager holds as one plain text row: the contact's
 * saved name or the raw conversation id, plus the last message's text. The list is a snapshot
 * copied in refresh, so it changes only when refresh is called, for example from ChatFragment
 * after a reload. selectPosition highlights one row; its start value, -1, highlights none.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;

import chat.ChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's chat conversations: the contact's name and the last message; the selected
 * row is highlighted.
 */
public class EaseConversationList extends SwipeMenuListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private int selectPosition = -1;
    /**
     * Set once and never replaced, so refresh only needs to notify it.
     */
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setSelect(int position) {
        // Only stores the index; the highlight appears when rows are next bound, for example after
        // refresh.
        selectPosition = position;
    }

    /**
     * Reloads the conversations from the chat service.
     */
    public void refresh() {
        conversations.clear();
        // Rows follow the order of the map's values; nothing here sorts them by time or name.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused when they are TextViews, so every property below must be
            // set on every call.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            EMConversation conversation = conversations.get(position);
            String name = conversation.conversationId();
            try {
                // The conversation id is used as the usr_id key unchanged, so a name is found only
                // when the row was stored in the same case.
                ApplyItem user = ChatHelper.findChatUser(name);
                if (user != null && user.getUsr_name() != null) {
                    name = user.getUsr_name();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EMMessage last = conversation.getLastMessage();
            // Example: contact "Class 3" with last message "hi" shows "Class 3" and "hi" on two
            // lines; with no messages, only the name.
            row.setText(last != null ? name + "\n" + last.getBody().getMessage() : name);
            // Set on every bind, transparent included, so a reused row never keeps another row's
            // highlight.
            row.setBackgroundColor(position == selectPosition ? Color.LTGRAY : Color.TRANSPARENT);
            return row;
        }
    }
}
