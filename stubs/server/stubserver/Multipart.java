// multipart/form-data reader for the stand-in server (uploads of pictures and recordings).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> form, Map<String, byte[]> files) {
        // Unlike a full multipart/form-data reader, everything after boundary= counts as the
        // boundary, each delimiter is taken to end in CRLF, and part headers are read only for
        // name and filename=.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - headerEnd - 4)];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = attr(headers, "name");
            if (headers.contains("filename=")) {
                files.put(name, data);
            } else {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
