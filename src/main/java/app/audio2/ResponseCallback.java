/*
 * Adds one success method per request kind to ResultCallback: four pass a parsed T and two pass a
 * raw JSONObject.
 */
package app.audio2;

import org.json.JSONObject;

import callback.ResultCallback;

public interface ResponseCallback<T> extends ResultCallback {
    void onDataSuccess(T results);

    void onJsonSuccess(JSONObject response);

    void onHomeWorkSuccess(T scoreResultResultCallback);

    void onUploadSuccess(T uploadResultResultCallback);

    void onStickSuccess(JSONObject jsonObject);

    void onAudioSaved(T scoreResultResultCallback);
}
