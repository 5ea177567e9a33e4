// One request to the stand-in server: the decoded parameters and the caller's session.
package stubserver;

import java.util.Map;

import org.json.JSONObject;

public class Call {
    private final String name;
    private final JSONObject json;
    private final Map<String, String> form;
    private final Map<String, byte[]> uploads;
    private final int type;
    private int replyType;
    private final Store store;
    private final String exekey;

    Call(String name, JSONObject json, Map<String, String> form, Map<String, byte[]> uploads, int type,
         Store store, String exekey) {
        this.name = name;
        this.json = json;
        this.form = form;
        this.uploads = uploads;
        this.type = type;
        this.replyType = type;
        this.store = store;
        this.exekey = exekey;
    }

    public String name() {
        return name;
    }

    /** The request's parameters: the decoded "json" field, or the form fields. */
    public JSONObject json() {
        return json;
    }

    public Map<String, String> form() {
        return form;
    }

    /** Uploaded files by form field name. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    /** 0 plain form, 1 encryptStr1, 2 encryptStr2 (the reply is encoded the same way). */
    public int type() {
        return type;
    }

    /** How the reply is encoded: the request's type unless the endpoint sets another (3: "data64", 4: the Base64 text alone). */
    public int replyType() {
        return replyType;
    }

    public void replyType(int type) {
        replyType = type;
    }

    public Store store() {
        return store;
    }

    /** The logged-in user row for the request's exekey, or null. */
    public JSONObject user() {
        return store.session(exekey);
    }
}
