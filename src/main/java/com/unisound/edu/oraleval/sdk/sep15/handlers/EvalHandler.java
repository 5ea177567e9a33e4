/*
 * Runs the oral-evaluation message handler on its own handler thread and publishes the live
 * handler in a static field. quit clears that field and then stops the thread.
 */
package com.unisound.edu.oraleval.sdk.sep15.handlers;

import android.os.HandlerThread;
import android.os.Message;

import app.speech.LooperHandler;
import oraleval.OralEvalMessageHandler;

/**
 * Worker handler of the running session; instance is set while a session is alive.
 */
public class EvalHandler extends LooperHandler {

    public static volatile EvalHandler instance;

    private final OralEvalMessageHandler msgHandler;

    public EvalHandler(HandlerThread thread, OralEvalMessageHandler msgHandler) {
        super(thread);
        this.msgHandler = msgHandler;
        instance = this;
    }

    @Override
    public void handleMessage(Message msg) {
        msgHandler.handleMessage(msg);
    }

    public void quit() {
        // Clears instance only while it still points here, so quitting an older handler cannot
        // erase the handler of a newer session.
        if (instance == this) {
            instance = null;
        }
        getThread().quitSafely();
    }
}
