/*
 * Files of the speech engine. An asset of the given name is copied into the app's private files
 * folder and its absolute path is returned, and an audio subfolder of that folder is created on
 * demand.
 */
package file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the speech engine: resources unpacked from the assets, and the folder of recordings.
 */
public class FileHelper {

    /**
     * Path of the asset copied into the app's files folder; copied again when overwrite is set.
     */
    public static String getResourcePath(Context context, String name, boolean overwrite) {
        File out = new File(context.getFilesDir(), name);
        // The copy runs when overwrite is asked for or no copy exists yet; otherwise the existing
        // file is reused as it is.
        if (overwrite || !out.exists()) {
            try (InputStream in = context.getAssets().open(name); OutputStream os = new FileOutputStream(out)) {
                // Copies in 8 KB chunks. Try-with-resources closes both streams even when a read
                // or write throws.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } catch (IOException e) {
                return out.getAbsolutePath();
            }
        }
        return out.getAbsolutePath();
    }

    public static File getAudioDir(Context context) {
        File dir = new File(context.getFilesDir(), "audio");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir;
    }
}
