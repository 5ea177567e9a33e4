/*
 * Static helpers around local storage, working on paths given as strings or Files. Book zips
 * follow one naming scheme, built by bookZip and parsed back by listZips: an optional "A" prefix
 * for ABOOK, then the id, an underscore and the version. Rename and delete find files through the
 * same builder, so the three stay in step. Other helpers read and write whole text files, remove
 * folder trees, extract zips, invert the head of a video file, and convert files to and from
 * Base64.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.config.AppConfig;

/**
 * File helpers: app cache folders, downloaded book zips ("[A]id_version.zip"), unzip, text files.
 */
public class FileUtils {
    /** Bytes at the start of a protected video (.sp) that encrypt() flips. */
    private static final int ENCRYPT_LENGTH = 1024;

    /** The app's cache folder for sub (e.g. "rsc/ebook"), created if missing, ending in "/". */
    public static String getAppCache(Context context, String sub) {
        // Android returns null for the external cache when shared storage is not available; the
        // internal cache is used then.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, sub);
        if (!dir.exists()) {
            // sub may name several levels; mkdirs creates them all.
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean mkdir(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            // An existing plain file at path counts as failure and is not replaced.
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    /** Writes content to path, replacing the file; creates the parent folders. */
    public static void createFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Parent folders are made first because FileWriter does not create them.
            file.getParentFile().mkdirs();
        }
        FileWriter writer = new FileWriter(file, false);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }

    public static void appendFile(String path, String content) throws IOException {
        // Creates the file if it is missing, but not its parent folders, unlike createFile.
        FileWriter writer = new FileWriter(path, true);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }

    public static String readSdFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            // The buffer is sized to the file length up front. The loop keeps reading because one
            // read may return fewer bytes, and it stops early if the file turns out shorter.
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Only the bytes actually read are decoded, as UTF-8.
            return new String(data, 0, off, "utf-8");
        } finally {
            in.close();
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are removed first because delete() does not remove a non-empty folder.
        if (file.isDirectory()) {
            File[] subs = file.listFiles();
            if (subs != null) {
                for (File sub : subs) {
                    deleteFile(sub);
                }
            }
        }
        file.delete();
    }

    /** Empties a folder, keeping the folder. */
    public static void deleteSubFiles(String path) {
        // listFiles gives null for a missing path or a plain file, so those are left as they are.
        File[] subs = new File(path).listFiles();
        if (subs != null) {
            for (File sub : subs) {
                deleteFile(sub);
            }
        }
    }

    /** Names of the files and folders directly in path. */
    public static List<String> getSubFileNameList(String path) {
        List<String> names = new ArrayList<>();
        // The order is whatever listFiles gives; a missing folder gives an empty list.
        File[] subs = new File(path).listFiles();
        if (subs != null) {
            for (File sub : subs) {
                names.add(sub.getName());
            }
        }
        return names;
    }

    public static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            // Cuts at the last dot, so "a.b.zip" gives "a.b"; a name without a dot, null or empty
            // is returned unchanged.
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length()) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /** Unzips into folderPath; errors are logged (the caller then finds files missing). */
    public static void upZipFile(String zipPath, String folderPath) {
        try {
            unzip(new File(zipPath), folderPath);
        } catch (IOException e) {
            // Files written before the failure stay in the folder.
            LogUtils.e("upZipFile " + zipPath + "  " + e);
        }
    }

    static void unzip(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        // The canonical root gets a trailing separator, so a sibling folder such as "books2" is
        // not taken as being inside "books".
        String root = folder.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // entries may not leave the target folder
                if (!out.getCanonicalPath().startsWith(root)) {
                    // getNextEntry moves past a skipped entry's data, so nothing of it is written.
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since entries can come without their own
                // folder entries or in any order.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // zin.read stops at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /** Downloaded ebook/abook zips in AppConfig.zipDir: book id -> version. */
    public static HashMap<String, Integer> getDownldBookList() {
        return listZips(AppConfig.zipDir);
    }

    /** Downloaded teacher ebooks in AppConfig.ziptecDir: id -> version. */
    public static HashMap<String, Integer> getDownldEbookTchList() {
        return listZips(AppConfig.ziptecDir);
    }

    /** "12_3.zip" and "A12_3.zip" give 12 -> 3; a name without a version ("12.zip") gives 0. */
    private static HashMap<String, Integer> listZips(String dir) {
        HashMap<String, Integer> map = new HashMap<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return map;
        }
        for (File f : files) {
            String name = f.getName();
            // Folders and names not ending in ".zip" are skipped.
            if (!f.isFile() || !name.endsWith(".zip")) {
                continue;
            }
            name = getFileNameNoEx(name);
            // The ABOOK prefix is dropped so both kinds key by bare id; when an ebook and an abook
            // share an id, the one listed later overwrites the other's version.
            if (name.startsWith("A")) {
                name = name.substring(1);
            }
            // Only the first two underscore parts are read, so "12_3_x" is read like "12_3".
            String[] parts = name.split("_");
            // The version stays 0 when the second part is missing or fails isNumeric.
            int version = 0;
            if (parts.length > 1 && commonUtils.isNumeric(parts[1])) {
                version = Integer.parseInt(parts[1]);
            }
            if (commonUtils.isNumeric(parts[0])) {
                map.put(parts[0], version);
            }
        }
        return map;
    }

    private static File bookZip(String type, String id, int version) {
        // EBOOKTCH zips sit in ziptecDir with no prefix, ABOOK zips in zipDir with "A", and any
        // other type in zipDir with no prefix; e.g. ABOOK, 12, 3 gives zipDir + "A12_3.zip".
        if ("EBOOKTCH".equals(type)) {
            return new File(AppConfig.ziptecDir + id + "_" + version + ".zip");
        } else if ("ABOOK".equals(type)) {
            return new File(AppConfig.zipDir + "A" + id + "_" + version + ".zip");
        }
        return new File(AppConfig.zipDir + id + "_" + version + ".zip");
    }

    /** Renames a book's local zip from one version to another (version 0 may also be "id.zip"). */
    public static void bookRename(String type, String id, int fromVersion, int toVersion) {
        File from = bookZip(type, id, fromVersion);
        // The unversioned name is tried only for version 0, because listZips reads such a name as
        // version 0.
        if (!from.exists() && fromVersion == 0) {
            // Same folder and prefix as bookZip, just without "_version".
            File bare = new File(from.getParentFile(), ("ABOOK".equals(type) ? "A" : "") + id + ".zip");
            if (bare.exists()) {
                from = bare;
            }
        }
        // If neither name exists, nothing happens.
        if (from.exists()) {
            from.renameTo(bookZip(type, id, toVersion));
        }
    }

    public static void bookDelete(String type, String id, int version) {
        File file = bookZip(type, id, version);
        // A missing file is not an error.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Protected videos (.sp) have their first ENCRYPT_LENGTH bytes inverted; this flips them in
     * place, so the same call both protects and restores a file.
     */
    public static void encrypt(String path) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(path, "rw");
        try {
            // A file shorter than ENCRYPT_LENGTH has all its bytes flipped; an empty file is left
            // as it is.
            int len = (int) Math.min(ENCRYPT_LENGTH, raf.length());
            byte[] head = new byte[len];
            raf.readFully(head);
            for (int i = 0; i < len; i++) {
                // Bitwise NOT is its own inverse, so a second call restores the bytes.
                head[i] = (byte) ~head[i];
            }
            // Back to the start so the flipped bytes overwrite the ones just read.
            raf.seek(0);
            raf.write(head);
        } finally {
            raf.close();
        }
    }

    public static String encodeBase64File(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Same read loop as readSdFile; NO_WRAP gives the result as one line with no line
            // breaks.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** Writes Base64 image data to a new file in AppConfig.tempDir and returns it. */
    public static File decodeBase64File(String base64) throws IOException {
        // Makes sure the folder exists; if it cannot be made, opening the stream below throws an
        // IOException.
        mkdir(AppConfig.tempDir);
        // The millisecond timestamp in the name keeps earlier decoded images from being
        // overwritten.
        File file = new File(AppConfig.tempDir, "img_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(Base64.decode(base64, Base64.DEFAULT));
        } finally {
            os.close();
        }
        return file;
    }
}
