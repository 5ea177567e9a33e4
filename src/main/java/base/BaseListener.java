/*
 * Declares a single error hook that receives the text to display.
 */
package base;

/**
 * Failure path shared by the request listeners: the message is shown to the user.
 */
public interface BaseListener {
    void onError(String msg);
}
