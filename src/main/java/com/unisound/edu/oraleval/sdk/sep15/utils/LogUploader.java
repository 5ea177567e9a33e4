/*
 * Posts a file's raw bytes to a URL on a background thread, and deletes the file after an HTTP 200
 * response. The static uploading flag allows one upload to start at a time. upload returns at once
 * while the flag is set, and doUpload clears it in finally whether the upload succeeds or fails.
 * Any other response code, or any exception, leaves the file on disk.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogUploader {

    private static boolean uploading = false;

    public static void upload(final File file, final String url) {
        // A call made while another upload is running is dropped, not queued.
        if (uploading) {
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload(file, url);
            }
        }).start();
    }


    private static void doUpload(File file, String url) {
        try {
            URL uploadUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uploadUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Chunked streaming with 1 MiB chunks sends the body without first buffering the whole
            // file or setting a Content-Length.
            conn.setChunkedStreamingMode(1048576);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setConnectTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("fileName", file.getName());
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            DataInputStream is = new DataInputStream(new FileInputStream(file));
            byte[] buffer = new byte[2048];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                dos.write(buffer, 0, len);
            }
            is.close();
            dos.flush();
            // Blocks until the server answers, after the whole file has been written and flushed.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // The file is deleted only after a 200 response. The server's reply is then read
                // line by line into the debug log.
                file.delete();
                InputStream resultInputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(resultInputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    Log.d("SubmitLogDataUtils", line);
                }
            }
            dos.close();
            conn.disconnect();
        } catch (Exception e) {
            // Errors are logged, the file stays in place, and finally still clears the flag so a
            // later upload can start.
            e.printStackTrace();
            Log.d("SubmitLogDataUtils", String.valueOf(e.getMessage()));
        } finally {
            // Without this reset, every later upload call would return without doing anything.
            uploading = false;
        }
    }
}
