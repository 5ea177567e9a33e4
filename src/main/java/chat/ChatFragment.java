/*
 * Builds the chat panel in code, a message list above an input row with a send button, backed by
 * the Hyphenate chat client. On creation it makes sure the app's user is the signed-in chat user,
 * sends a pending forwarded message once, then loads the conversation; each send reloads it.
 * refreshMessages fills lines and messages in the same loop, so a row's position is also its
 * EMMessage's index, which the long-press forward relies on.
 */
package chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseConversationList;
import com.obdetia.americanread.android.architecture.newrazapp.groups.ForwardMessageActivity;

import app.config.UserPrefs;
import chatui.BaseChatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat panel with one user or group (argument "userId"): the messages of the conversation and a
 * field to send a text. A long press on a message forwards it (ForwardMessageActivity); the
 * argument "forward_msg_id" sends that message here once the panel opens.
 */
public class ChatFragment extends BaseChatFragment implements View.OnClickListener {
    /**
     * Conversation id from the "userId" argument; when it is null, nothing is sent or loaded.
     */
    private String toChatUserId;
    private ListView messageList;
    private EditText input;
    private Button sendButton;
    private ArrayAdapter<String> adapter;
    /**
     * Row texts backing the ArrayAdapter; this list must stay index-aligned with messages.
     */
    private final List<String> lines = new ArrayList<>();
    private final List<EMMessage> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUserId = getArguments() != null ? getArguments().getString("userId") : null;
        String userId = UserPrefs.getInstance().getUsrId();
        // Ids are lower-cased before comparing and signing in, so "Ab12" and "ab12" count as the
        // same chat user; sign-in happens only when they differ.
        if (userId != null && !userId.toLowerCase().equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().login(userId.toLowerCase(), "");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(inflater.getContext());
        // Height 0 with weight 1 lets the list fill whatever space the input row leaves.
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        input.setHint(R.string.grp_hint_message);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        bar.addView(sendButton);
        root.addView(bar);
        // The adapter wraps the lines list itself, so rows change by editing lines and calling
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        sendButton.setOnClickListener(this);
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                // position indexes messages directly, which holds only because both lists are
                // rebuilt together.
                intent.putExtra("forward_msg_id", messages.get(position).getMsgId());
                startActivity(intent);
                return true;
            }
        });
        String forwardMsgId = getArguments() != null ? getArguments().getString("forward_msg_id") : null;
        EMMessage forward = forwardMsgId != null ? EMClient.getInstance().chatManager().getMessage(forwardMsgId) : null;
        if (forward != null && toChatUserId != null) {
            // Only the forwarded message's body text is copied into a new text message for this
            // conversation. It is skipped when the id is not found locally or there is no
            // conversation id.
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(forward.getBody().getMessage(), toChatUserId));
            // The argument is removed after sending, so a later onCreateView of this fragment does
            // not send the same forward again.
            getArguments().remove("forward_msg_id");
        }
        refreshMessages();
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton && toChatUserId != null) {
            // Input that is only whitespace trims to empty and is ignored, and the field stays as
            // typed.
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUserId));
                // The field is cleared only after the send call; the reload then shows the new
                // message.
                input.setText("");
                refreshMessages();
            }
        }
    }

    // the conversation's messages, each as "sender: text"
    private void refreshMessages() {
        // Both lists are cleared first, so a reload replaces the rows instead of appending
        // duplicates.
        lines.clear();
        messages.clear();
        if (toChatUserId != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, true);
            // Marks everything read before listing, so opening the panel clears this
            // conversation's unread state.
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                messages.add(message);
                lines.add(senderName(message.getFrom()) + ": " + message.getBody().getMessage());
            }
        }
        adapter.notifyDataSetChanged();
        // the screen's conversation list shows this conversation and its last message
        View list = getActivity() != null ? getActivity().findViewById(R.id.lv_list) : null;
        // The instanceof check also covers a missing view and a fragment with no activity, both of
        // which give null.
        if (list instanceof EaseConversationList) {
            ((EaseConversationList) list).refresh();
        }
    }

    /**
     * Picks a display name: "我" for the signed-in chat user, else the saved usr_name for that id,
     * else the raw id. Database errors are printed, and the id is used.
     */
    private String senderName(String userId) {
        if (userId != null && userId.equals(EMClient.getInstance().getCurrentUser())) {
            return "我";
        }
        try {
            ApplyItem user = ChatHelper.findChatUser(userId);
            if (user != null && user.getUsr_name() != null) {
                return user.getUsr_name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }
}
