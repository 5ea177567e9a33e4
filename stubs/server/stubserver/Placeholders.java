// Files the stand-in server hands out when no part serves the path: a file from
// stubs/server/files if there is one, else a placeholder by the file's kind (a solid-colour
// picture, a short sound, a small H5 page).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Placeholders {
    private Placeholders() {
    }

    static File filesDir() {
        return new File(new File(System.getProperty("stubs.data", "stubs/server/data")).getParentFile(), "files");
    }

    static byte[] forPath(String path) throws IOException {
        File f = new File(filesDir(), path);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return png(0xff000000 | (path.hashCode() & 0x7f7f7f) | 0x404040);
        }
        if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith(".m4a") || lower.endsWith(".amr")) {
            return Files.readAllBytes(new File(filesDir(), "placeholder.mp3").toPath());
        }
        if (path.startsWith("h5/")) {
            String name = path.substring(3);
            return ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/png";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".json")) return "application/json";
        if (path.startsWith("h5/")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** A 32x32 PNG of one colour (ARGB). */
    static byte[] png(int argb) throws IOException {
        int w = 32, h = 32;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (argb >> 16);
                raw[p++] = (byte) (argb >> 8);
                raw[p++] = (byte) argb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(data, "IDAT", idat);
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        out.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
