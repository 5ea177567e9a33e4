/*
 * Context-only state-machine callback whose body may throw any exception.
 */
package fsm;

public interface ExceptionalAction<C extends au.com.ds.ef.StatefulContext> extends au.com.ds.ef.call.Handler {
    void executeAction(C ctx) throws Exception;

}
