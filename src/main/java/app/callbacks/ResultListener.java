/*
 * Callback pair for a data load's outcome, passing a Context with either an ErrorCallback or an
 * ImageLoader.
 */
package app.callbacks;

import android.content.Context;

import app.loader.ErrorCallback;
import app.loader.ImageLoader;

public interface ResultListener {
    public void onDataLoaded(Context c, ErrorCallback errorCallback);

    public void onDataFailed(Context context, ImageLoader imageLoader);
}
