/*
 * Turns a path into a Uri that can be handed to another app; the file itself is neither checked
 * nor created here.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uri of a local file that other apps (camera, crop) may open: a content uri through the
 * manifest's "<package>.fileProvider" from Android 7, a file uri before.
 */
public class UriUtils {
    public static Uri getUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider is configured for.
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
