/*
 * startListen records the start time and registers one observer for each of the internal and
 * external image stores. Each change notification queries the newest image in the store that
 * changed. That image is reported only if it was added after listening began and within the last
 * 10 seconds, if it is not the same path as the last one reported, and if its path contains a
 * screenshot keyword. stopListen unregisters both observers; the listener and lastPath keep their
 * values across stop and start.
 */
package screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots while listening (startListen .. stopListen) and
 * reports each new screenshot's file path to the listener.
 */
public class ScreenShotObserver {

    public interface ShotListener {
        void onShot(String picPath);
    }

    /**
     * Matching is a substring test against the lower-cased path, so "/DCIM/Screenshots/a.png"
     * matches "screenshot". The non-ASCII keyword is compared as given.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot",
            "screen shot", "screencapture", "screen_capture", "screen-capture", "screencap", "截屏"};
    /** Only images added this recently (ms) count as a new screenshot. */
    private static final long MAX_AGE = 10 * 1000;

    private final Context context;
    /**
     * Change notifications are posted to the main looper, so handleChange, its query and the
     * listener callback all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private long startTime;
    /**
     * lastPath holds the most recently reported path, so that repeated notifications for the same
     * image report it only once.
     */
    private String lastPath;

    private ScreenShotObserver(Context context) {
        // Only the application context is kept, so the observer never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotObserver create(Context context) {
        return new ScreenShotObserver(context);
    }

    public void setListener(ShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // The start time is taken before the observers are registered, so no image added before
        // this call passes the age check.
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = context.getContentResolver();
        // The true argument also delivers changes on child URIs of the image store, not only on
        // the store URI itself.
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    /**
     * Each observer is nulled after it is unregistered, so calling stop twice, or before start,
     * does nothing.
     */
    public void stopListen() {
        ContentResolver resolver = context.getContentResolver();
        if (internalObserver != null) {
            resolver.unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            resolver.unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the data path and the added time are read, newest first, so moveToFirst lands
            // on the most recently added image.
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds, and multiplying by 1000 converts it to milliseconds to
            // match startTime; for example, 1000 seconds becomes 1,000,000 ms.
            long added = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            // For example, an image added 12,000 ms before now fails the 10,000 ms MAX_AGE check,
            // so it is skipped even if it was added after startListen.
            if (path == null || added < startTime || System.currentTimeMillis() - added > MAX_AGE) {
                return;
            }
            if (path.equals(lastPath) || !isScreenShot(path)) {
                return;
            }
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenShot(String path) {
        String lower = path.toLowerCase();
        for (String key : KEYWORDS) {
            if (lower.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is one instance per store URI, so handleChange always queries the store whose
     * notification fired and not both stores.
     */
    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(contentUri);
        }
    }
}
