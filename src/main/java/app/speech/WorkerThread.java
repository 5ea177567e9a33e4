/*
 * Starts itself on construction at audio priority; getLooper blocks until the looper exists.
 */
package app.speech;

import android.os.HandlerThread;
import android.os.Process;

public class WorkerThread extends HandlerThread {

    public WorkerThread(String name) {
        super(name, Process.THREAD_PRIORITY_AUDIO);
        start();
        getLooper();
    }

}
