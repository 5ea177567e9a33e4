package fsm;

import errors.FlowExecutionError;

/**
 * A callback that receives a flow execution error and its context.
 */
public interface StateErrorHandler<C extends au.com.ds.ef.f_2> extends FlowCallback {
    void onError(FlowExecutionError error, C ctx);
}
