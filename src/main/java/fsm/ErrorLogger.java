/*
 * Error handler for the state machine that builds a message from the failing state, the event when
 * present, and the context, then logs it at error level under tag FSM.
 */
package fsm;

import android.util.Log;

import au.com.ds.ef.err.ExecutionError;

public class ErrorLogger implements StateErrorHandler<au.com.ds.ef.StatefulContext> {
    @Override
    public void onError(ExecutionError exception, au.com.ds.ef.StatefulContext ctx) {
        String s = "Execution Error in StateHolder [" + exception.getState() + "] ";
        if (exception.getEvent() != null) {
            s += "on EventHolder [" + exception.getEvent() + "] ";
        }
        s += "with Context [" + exception.getContext() + "] ";
        Log.e("FSM", "error", new Exception(s, exception));
    }
}
