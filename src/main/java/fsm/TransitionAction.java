package fsm;

/**
 * A callback that runs during a transition and gets its states, event and context.
 */
public interface TransitionAction<C extends au.com.ds.ef.f_2> extends FlowCallback {
    void executeTransition(au.com.ds.ef.b_2 fromState,
                           au.com.ds.ef.e_2 onEvent,
                           au.com.ds.ef.e_2 toState,
                           C ctx) throws Exception;
}
