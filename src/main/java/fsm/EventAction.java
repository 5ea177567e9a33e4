/*
 * Callback run for a state-machine event with its context; it may throw.
 */
package fsm;

public interface EventAction<C extends au.com.ds.ef.StatefulContext> extends au.com.ds.ef.call.Handler {
    void executeEvent(au.com.ds.ef.StateEnum event, C ctx) throws Exception;
}
