package fsm;

/**
 * A callback that runs for an event with the flow context and may throw.
 */
public interface EventAction<C extends au.com.ds.ef.f_2> extends FlowCallback {
    void executeEvent(au.com.ds.ef.e_2 event, C ctx) throws Exception;
}
