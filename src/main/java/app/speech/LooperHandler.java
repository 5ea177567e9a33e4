/*
 * A Handler bound to the looper of the given HandlerThread, which keeps that thread so subclasses
 * can quit it.
 */
package app.speech;

import android.os.Handler;
import android.os.HandlerThread;

public class LooperHandler extends Handler {
    private HandlerThread thread;

    public LooperHandler(HandlerThread thread) {
        super(thread.getLooper());
        this.thread= thread;
    }

    public HandlerThread getThread() {
        return thread;
    }
}
