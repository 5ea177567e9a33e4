// Stand-in for com.mob.OperationCallback (Mob SDK core): the result of a Mob SDK call.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public void onFailure(Throwable t) {
    }
}
