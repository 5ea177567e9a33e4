// Stands in for the Hyphenate chat SDK's EMChatManager (SDK not served): keeps every conversation
// and sent message in memory, in the order they were created.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    /** Conversations by owner and peer ("owner/peer"): each user sees both sides of a chat. */
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /**
     * The message is appended to the sender's conversation with its receiver and to the
     * receiver's conversation with its sender, each created if needed.
     */
    public synchronized void sendMessage(EMMessage message) {
        // Nothing goes over the network in this stub, unlike the SDK, which sends the message
        // through its server.
        conversation(message.getFrom(), message.getTo()).appendMessage(message);
        if (message.getTo() != null && !message.getTo().equals(message.getFrom())) {
            conversation(message.getTo(), message.getFrom()).appendMessage(message);
        }
    }

    /** The signed-in user's conversation with a user or group. */
    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        String key = EMClient.getInstance().getCurrentUser() + "/" + id;
        return createIfNotExists ? conversation(EMClient.getInstance().getCurrentUser(), id) : conversations.get(key);
    }

    /** The message with that id, from any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** The signed-in user's conversations by peer id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> mine = new LinkedHashMap<>();
        String prefix = EMClient.getInstance().getCurrentUser() + "/";
        for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                mine.put(e.getValue().conversationId(), e.getValue());
            }
        }
        return mine;
    }

    private EMConversation conversation(String owner, String peer) {
        String key = owner + "/" + peer;
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
