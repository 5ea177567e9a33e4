/*
 * A single-method callback that takes Android Message objects for the oral evaluation code.
 */
package oraleval;

import android.os.Message;

public interface OralEvalMessageHandler {
    /**
     * Passed to EvalContext.createHandler together with a handler name.
     */
    public void handleMessage(Message msg);
}
