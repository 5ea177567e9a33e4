/*
 * Generic callback through which AssessApi reports loaded, saved, updated or failed assessment
 * requests.
 */
package app.assess;

import callback.ResultCallback;

// 测评接口
public interface AssessCallback<T> extends ResultCallback {

    public void onLoaded(T response);

    public void onSaved(T response);

    public void onFailure();

    public void onUpdated(T response);
}
