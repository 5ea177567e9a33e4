// Stands in for the Hyphenate chat SDK's EMChatManager (SDK not served): keeps every conversation
// and sent message in memory, in the order they were created.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /**
     * The message is appended to the conversation with its receiver, created if needed.
     */
    public synchronized void sendMessage(EMMessage message) {
        getConversation(message.getTo(), true).appendMessage(message);
    }

    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }
}
