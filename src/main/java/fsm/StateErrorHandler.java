/*
 * Callback that receives a state-machine ExecutionError together with the context it occurred in.
 */
package fsm;

import au.com.ds.ef.err.ExecutionError;

public interface StateErrorHandler<C extends au.com.ds.ef.StatefulContext> extends au.com.ds.ef.call.Handler {
    void onError(ExecutionError error, C ctx);
}
