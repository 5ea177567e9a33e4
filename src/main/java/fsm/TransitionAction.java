/*
 * Callback run for a state-machine transition, given the source state, triggering event, target
 * state and context; it may throw.
 */
package fsm;

public interface TransitionAction<C extends au.com.ds.ef.StatefulContext> extends au.com.ds.ef.call.Handler {
    void executeTransition(au.com.ds.ef.StateEnum fromState,
                           au.com.ds.ef.EventEnum onEvent,
                           au.com.ds.ef.StateEnum toState,
                           C ctx) throws Exception;
}
