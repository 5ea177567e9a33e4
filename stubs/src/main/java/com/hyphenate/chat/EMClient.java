// Stands in for the Hyphenate chat SDK's EMClient (SDK not served): one signed-in user and one
// in-memory chat manager, no network.
package com.hyphenate.chat;

public class EMClient {
    private static EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A new process: no one signed in, no conversations. */
    public static void reset() {
        instance = new EMClient();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs the user in locally; later messages are sent from this user.
     */
    public void login(String userName, String password) {
        // This stub ignores the password, while the SDK checks it with its server.
        currentUser = userName;
    }
}
