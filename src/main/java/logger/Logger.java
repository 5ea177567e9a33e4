/*
 * Wraps android.util.Log with per-level switches and uses the caller's toString as the tag. Each
 * logging method checks its level flag before calling Log. The constructor sets all five flags to
 * false and nothing in the class sets them true, so as written every call returns without logging.
 */
package logger;

import android.util.Log;

public class Logger {

    private String tag;

    private boolean debugEnabled;
    private boolean errorEnabled;
    private boolean verboseEnabled;
    private boolean warnEnabled;
    private boolean infoEnabled;

    /**
     * caller must be non-null, since its toString becomes the tag for every message.
     */
    public Logger(Object caller) {
        tag = caller.toString();

        debugEnabled = false;
        errorEnabled = false;
        verboseEnabled = false;
        warnEnabled = false;
        infoEnabled = false;
    }

    /**
     * msg.toString() runs only when debug is enabled, so a null msg throws only in that case; the
     * same holds for every other level method.
     */
    public void debug(Object msg) {
        if (isDebugEnabled()) {
            Log.d(tag, msg.toString());
        }
    }

    public void debug(Object msg, Throwable error) {
        if (isDebugEnabled()) {
            Log.d(tag, msg.toString(), error);
        }
    }

    public void error(Object msg) {
        if (isErrorEnabled()) {
            Log.e(tag, msg.toString());
        }
    }

    public void error(Object msg, Throwable error) {
        if (isErrorEnabled()) {
            Log.e(tag, msg.toString(), error);
        }
    }

    public void info(Object msg) {
        if (isInfoEnabled()) {
            Log.i(tag, msg.toString());
        }
    }

    public void warn(Object msg) {
        if (isWarnEnabled()) {
            Log.w(tag, msg.toString());
        }
    }

    public void warn(Object msg, Throwable error) {
        if (isWarnEnabled()) {
            Log.w(tag, msg.toString(), error);
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    public boolean isWarnEnabled() {
        return warnEnabled;
    }

}
