/*
 * Holds one conversation entry: a numeric id, a name, a conversation_eslpt string and a video URL
 * string, each with a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ConversationInfo extends BaseResponse {
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long conversation_id;
    /**
     * 课程名称
     */
    private String conversation_name;
    private String conversation_eslpt;
    /**
     * Kept as a raw string; nothing here checks that it forms a valid URL.
     */
    private String mp4_url;

    public String getConversation_eslpt() {
        return conversation_eslpt;
    }

    public long getConversation_id() {
        return conversation_id;
    }

    public String getConversation_name() {
        return conversation_name;
    }

    public String getMp4_url() {
        return mp4_url;
    }

    public void setConversation_eslpt(String conversation_eslpt) {
        this.conversation_eslpt = conversation_eslpt;
    }

    public void setConversation_id(long conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setConversation_name(String conversation_name) {
        this.conversation_name = conversation_name;
    }

    public void setMp4_url(String mp4_url) {
        this.mp4_url = mp4_url;
    }
}
