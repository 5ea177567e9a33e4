/*
 * Sends messages to Android's Log and, when enabled, also keeps a text copy in memory that
 * getString returns and clears. The shared ONE instance starts disabled with capacity 0.
 * SETONE(true) replaces it with a buffer of capacity 102400, and SETONE(false) replaces it with a
 * disabled one. Each level method first appends a tab-separated line to the buffer, holding the
 * thread id, a timestamp, the level code, the tag and any message and stack trace. It then
 * forwards to the matching Log call and returns that call's result.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogBuffer {
    static final String D = "dbg";
    static final String E = "err";
    static final String I = "inf";
    static final String V = "veb";
    static final String W = "war";
    /**
     * SETONE replaces this reference. Code that kept the old object goes on writing to the old
     * buffer.
     */
    public static LogBuffer ONE = new LogBuffer(0);
    static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd HH:mm:ss.SSS");
    /**
     * Also serves as the enabled flag: a value of zero or less turns off buffering. When positive,
     * it is only the starting capacity, and the StringWriter can grow beyond it.
     */
    private final int _initCap;
    StringWriter sw;
    PrintWriter pw;

    public LogBuffer(int initCap) {
        _initCap = initCap;
        sw = new StringWriter(initCap);
        pw = new PrintWriter(sw);
    }

    public static synchronized void SETONE(boolean enabled) {
        if (enabled) {
            ONE = new LogBuffer(102400);
        } else {
            ONE = new LogBuffer(0);
        }
    }

    private synchronized void append(String level, String tag, Throwable e, String msg) {
        // A disabled buffer returns here before any formatting, so logging costs only the Android
        // Log call.
        if (_initCap <= 0) {
            return;
        }
        // The thread id comes first, so lines from different threads can be told apart in the
        // buffered text.
        long ct = Thread.currentThread().getId();
        pw.print(ct);
        pw.print('\t');
        StringBuilder timeline = new StringBuilder();
        timeline.append(DATE_FORMAT.format(new Date()));
        pw.print(timeline);
        pw.print('\t');
        pw.print(level);
        pw.print('\t');
        pw.print(tag);
        if (msg != null) {
            pw.print('\t');
            pw.print(msg);
        }
        if (e != null) {
            pw.print('\t');
            e.printStackTrace(pw);
        }
        pw.println();
    }

    /**
     * Every overload follows this pattern: buffer the line first, then return the Android Log
     * result, which is unchanged by the buffering.
     */
    public int d(String tag, String msg) {
        append(D, tag, null, msg);
        return Log.d(tag, msg);
    }

    public int e(String tag, String msg) {
        append(E, tag, null, msg);
        return Log.e(tag, msg);
    }

    /**
     * Closes the current writer, takes all buffered text, and starts a fresh buffer with the same
     * capacity. Each call therefore returns only what was logged since the previous call.
     */
    public synchronized String getString() {
        pw.close();
        String result = sw.getBuffer().toString();
        i("LogBuffer", "to reset");
        sw = new StringWriter(_initCap);
        pw = new PrintWriter(sw);
        return result;
    }

    public int i(String tag, String msg) {
        append(I, tag, null, msg);
        return Log.i(tag, msg);
    }

    public int v(String tag, String msg, Throwable tr) {
        append(V, tag, tr, msg);
        return Log.v(tag, msg, tr);
    }

    public int w(String tag, Throwable tr) {
        append(W, tag, tr, null);
        return Log.w(tag, tr);
    }

    public int d(String tag, String msg, Throwable tr) {
        append(D, tag, tr, msg);
        return Log.d(tag, msg, tr);
    }

    public int e(String tag, String msg, Throwable tr) {
        append(E, tag, tr, msg);
        return Log.e(tag, msg, tr);
    }

    public int i(String tag, String msg, Throwable tr) {
        append(I, tag, tr, msg);
        return Log.i(tag, msg, tr);
    }

    public int v(String tag, String msg) {
        append(V, tag, null, msg);
        return Log.v(tag, msg);
    }

    public int w(String tag, String msg, Throwable tr) {
        append(W, tag, tr, msg);
        return Log.w(tag, msg, tr);
    }

    public int w(String tag, String msg) {
        append(W, tag, null, msg);
        return Log.w(tag, msg);
    }
}
