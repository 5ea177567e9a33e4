/*
 * Declares the callbacks through which assessment requests report deletion, a loaded class list or
 * a loaded assessment list.
 */
package assessment;

import callback.ResultCallback;

public interface AssessCallback<T> extends ResultCallback{

    void onDeleted();

    void onClassListLoaded(T t);

    void onAssessListLoaded(T t);
}
