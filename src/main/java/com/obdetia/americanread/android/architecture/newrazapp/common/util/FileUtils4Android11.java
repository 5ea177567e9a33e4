/*
 * Copies images between content URIs, the MediaStore and app-private storage, and returns a path
 * or a shareable URI. init must run first because it fills APP_PATH and DIR_IMG. Both
 * savePublishImage2App methods use DIR_IMG as the folder for copies named by UuidName.
 * createImageFile registers a Pictures entry with the MediaStore and leaves the row URI in the
 * public static uri for callers to read. The other methods are standalone helpers for checking,
 * locating and copying files.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils4Android11 {
    /**
     * Both paths stay empty until init runs. While DIR_IMG is still empty, the save methods build
     * a path of just File.separator followed by the generated name.
     */
    static String APP_PATH = "";
    static String DIR_IMG = "";
    /**
     * Holds the row URI from the latest createImageFile call, and each call overwrites it.
     */
    public static Uri uri;

    /**
     * Builds a name from a name-based UUID of the current time in milliseconds. Two calls in the
     * same millisecond therefore return the same name, and the later copy overwrites the earlier
     * file.
     */
    private static String UuidName(String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Copies srcPath to destPath in 1024-byte chunks, creating missing parent folders first. Any
     * exception is printed and turns into false, for example a missing source or a destPath with
     * no parent, whose null parent throws. Both streams are closed in finally however the copy
     * ends.
     */
    public static boolean copy(String srcPath, String destPath) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(destPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fileInputStream = new FileInputStream(srcPath);
            fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers a JPEG entry under the public Pictures folder with the MediaStore by its _data
     * path, display name and MIME type, and stores the returned row URI in uri. No bytes are
     * written here; the returned File only names where the image is expected. Any exception gives
     * null.
     */
    public static File createImageFile(Context context, String fileName) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
            StringBuilder sb = new StringBuilder();
            sb.append("createImageFile: ");
            sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            sb.append(File.separator);
            sb.append(fileName);
            Log.e("TAG", sb.toString());
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "image/jpeg");
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tells whether the content behind fileUri can be opened by opening an input stream and
     * closing it at once. A null URI or any failure to open gives false.
     */
    public static boolean fromSingleUri(Context context, Uri fileUri) {
        if (fileUri != null) {
            try {
                context.getContentResolver().openInputStream(fileUri).close();
                return true;
            } catch (Exception unused) {
                Log.w("MY_TAG", "File corresponding to the uri does not exist " + fileUri.toString());
            }
        }
        return false;
    }

    /**
     * Reads the _data column of the first row for fileUri and wraps it as a File. A query with no
     * rows gives null.
     */
    public static File getCropFile(Context context, Uri fileUri) {
        File file;
        Cursor query = context.getContentResolver().query(fileUri, new String[]{"_data"}, null, null, null);
        if (query.moveToFirst()) {
            String string = query.getString(query.getColumnIndexOrThrow("_data"));
            query.close();
            file = new File(string);
        } else {
            file = null;
        }
        return file;
    }

    /**
     * Sets APP_PATH to the internal files folder plus the app_name string, and DIR_IMG to its temp
     * subfolder. For example, files dir /x and name R give /x/R/temp.
     */
    public static void init() {
        StringBuilder sb = new StringBuilder();
        sb.append(RazApplication.getInstance().getFilesDir().getAbsolutePath());
        sb.append(File.separator);
        sb.append(RazApplication.getInstance().getString(R.string.app_name));
        APP_PATH = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(APP_PATH);
        sb2.append(File.separator);
        sb2.append("temp");
        DIR_IMG = sb2.toString();
    }

    /**
     * Copies the content at sourceUri into a new JPEG-named file in DIR_IMG and returns a URI for
     * it. Below API 24 the copy is moved to avatar.jpg at the external storage root and returned
     * as a file URI. From API 24 on, the file is wrapped through FileProvider. File errors are
     * rethrown as RuntimeException.
     */
    public static Uri savePublishImage2App(Uri sourceUri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            String uuidName = UuidName(".jpg");
            if (!new File(DIR_IMG).exists()) {
                new File(DIR_IMG).mkdirs();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(DIR_IMG);
            sb.append(File.separator);
            sb.append(uuidName);
            File file = new File(sb.toString());
            FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsoluteFile());
            // Opening through an asset descriptor lets any content provider URI serve as input. If
            // getParcelFileDescriptor returns null, nothing is copied and the new file stays
            // empty.
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openAssetFileDescriptor(sourceUri, "r").getParcelFileDescriptor();
            if (parcelFileDescriptor != null) {
                FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.close();
            }
            // From API 24 the platform rejects file URIs handed to other apps with
            // FileUriExposedException, so only older levels keep the plain file path and newer
            // ones get a content URI.
            if (Build.VERSION.SDK_INT < 24) {
                String absolutePath = file.getAbsolutePath();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Environment.getExternalStorageDirectory().getPath());
                sb2.append(File.separator);
                sb2.append("avatar.jpg");
                // The result of copy is not checked, so the temporary file is deleted and the
                // avatar URI is returned even when copying fails.
                copy(absolutePath, sb2.toString());
                file.delete();
                StringBuilder sb3 = new StringBuilder();
                sb3.append(Environment.getExternalStorageDirectory().getPath());
                sb3.append(File.separator);
                sb3.append("avatar.jpg");
                return Uri.fromFile(new File(sb3.toString()));
            }
            StringBuilder sb4 = new StringBuilder();
            sb4.append(context.getApplicationContext().getPackageName());
            sb4.append(".fileProvider");
            // The authority is the package name plus .fileProvider. FileProvider throws
            // IllegalArgumentException unless a declared provider with that authority has a path
            // covering DIR_IMG.
            return FileProvider.getUriForFile(context, sb4.toString(), file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Performs the same copy into DIR_IMG as savePublishImage2App, but returns the absolute path
     * of the new file on every API level.
     */
    public static String savePublishImage2AppFile(Uri sourceUri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        if (!new File(DIR_IMG).exists()) {
            new File(DIR_IMG).mkdirs();
        }
        String uuidName = UuidName(".jpg");
        StringBuilder sb = new StringBuilder();
        sb.append(DIR_IMG);
        sb.append(File.separator);
        sb.append(uuidName);
        File file = new File(sb.toString());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsoluteFile());
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openAssetFileDescriptor(sourceUri, "r").getParcelFileDescriptor();
            if (parcelFileDescriptor != null) {
                FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Returns the app-specific folder on external storage, which the app can use without storage
     * permissions.
     */
    public static File getAppRootDirPath(Context context) {
        return context.getApplicationContext().getExternalFilesDir(null).getAbsoluteFile();
    }
}
