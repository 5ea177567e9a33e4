// Stands in for the Hyphenate chat SDK's EMConversation (SDK not served): the messages exchanged
// with one user or group, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
        if (message.getFrom() != null && !message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
            unread++;
        }
    }
}
