/*
 * Presents a multipart/form-data request body as one InputStream built from three segments: a
 * prebuilt header, the raw voice bytes and a closing boundary. The header holds the text and mode
 * fields plus the voice part's headers, and the voice bytes come from a wrapped stream. read moves
 * through the segments strictly in order. It compares totalBytesRead with headerLength to leave
 * the header, and sets voiceStream to null to mark the end of the voice data. The stream can be
 * read only once, because mark, reset and skip are not available.
 */
package app.renrinia;

import com.unisound.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VoiceMultipartStream extends InputStream {
    /**
     * Built from explicit bytes so every line break is exactly CR LF, whatever the platform's line
     * separator is.
     */
    static final String CRLF = new String(new byte[]{'\r', '\n'});

    private InputStream voiceStream;

    private final ByteArrayInputStream headerStream;
    private final ByteArrayInputStream trailerStream;
    private long totalBytesRead;
    private long voiceBytesRead = 0;
    private final long headerLength;
    private final long trailerLength;

    private final String boundary;

    private final String boundaryLine;

    public VoiceMultipartStream(final String boundary, final String text, final String mode, InputStream stream) {
        this.voiceStream = stream;
        this.boundary = boundary;

        // Every part delimiter starts with its own line break, so a boundary of abc gives CR LF
        // --abc CR LF. This line break also ends the previous field's value.
        boundaryLine = CRLF + "--" + boundary + CRLF;

        StringBuilder builder = new StringBuilder();

        appendFormField(builder, "text", text);
        appendFormField(builder, "mode", mode);

        String voiceHeader = builder
                .append(boundaryLine)
                .append("Content-Disposition: form-data; name=\"voice\"; filename=\"opus.bin\"")
                .append(CRLF)
                .append("Content-Type: application/octet-stream")
                .append(CRLF)
                .append(CRLF)
                .toString();

        // getBytes uses the platform default charset, so headerLength counts encoded bytes rather
        // than characters. Non-ASCII text or mode values add more than one byte per character.
        byte[] bytes = voiceHeader.getBytes();
        headerLength = bytes.length;

        headerStream = new ByteArrayInputStream(bytes);

        bytes = (CRLF + "--" + boundary + "--" + CRLF).getBytes();

        trailerStream = new ByteArrayInputStream(bytes);
        trailerLength = bytes.length;

        totalBytesRead = 0;
    }

    /**
     * Appends the delimiter, the disposition line and the blank separator line, then the raw value
     * with no trailing break. The next boundaryLine supplies that break.
     */
    private void appendFormField(StringBuilder builder, String name, String value){
        builder
                .append(boundaryLine)
                .append("Content-Disposition: form-data; name=\"")
                .append(name)
                .append("\"")
                .append(CRLF)
                .append(CRLF)
                .append(value);
    }

    /**
     * Reports only what the current segment can supply, so a positive result never spans two
     * segments. It can also return 0 in the middle of the body when the voice source has nothing
     * buffered.
     */
    @Override
    public int available() throws IOException{
        if (totalBytesRead < headerLength) {
            return headerStream.available();
        }

        if (voiceStream != null) {
            return voiceStream.available();
        }

        if (totalBytesRead <= headerLength + voiceBytesRead + trailerLength) {
            return trailerStream.available();
        }

        return 0;
    }

    @Override
    public void close() throws IOException {
        if (voiceStream != null) {
            voiceStream.close();
            voiceStream = null;
        }
    }

    /**
     * Masking with 0xFF maps the byte to 0..255, so a data byte of 0xFF is not mistaken for the
     * end-of-stream value -1.
     */
    @Override
    public int read() throws IOException {
        byte[] buf = new byte[1];
        int nRet = read(buf, 0, 1);
        if (nRet == 1) {
            return buf[0] & 0xFF;
        }

        return nRet;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * At most one segment contributes to each call, so a call can return fewer bytes than
     * requested even when more remain. For example, with a 150-byte header and length 1024, the
     * first call returns 150 and the next call starts on the voice data. The header is finished
     * exactly when totalBytesRead reaches headerLength, because only header bytes have been
     * counted until then. Once the trailer is drained, -1 is returned, which callers see as the
     * end of the body.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int nRet;

        if (totalBytesRead < headerLength) {
            nRet = headerStream.read(buffer, offset, length);
            LogBuffer.ONE.i("HttpBody", "read " + nRet + "@" + length + " before voice" );
        } else if (voiceStream != null) {
            nRet = voiceStream.read(buffer, offset, length);

            // Both 0 and -1 end the voice segment. The source is closed and dropped, and this same
            // call begins the trailer.
            if (nRet <= 0) {
                voiceStream.close();
                voiceStream = null;

                nRet = trailerStream.read(buffer, offset, length);
                LogBuffer.ONE.i("HttpBody", "read " + nRet + "@" + length + " after voice" );
            } else {
                LogBuffer.ONE.i("HttpBody", "read " + nRet + "@" + length + " in voice" );
                voiceBytesRead += nRet;
            }

        } else {
            nRet = trailerStream.read(buffer, offset, length);
            LogBuffer.ONE.i("HttpBody", "read " + nRet + "@" + length + " after voice" );
        }

        // Negative results are not added, so the counter always equals the bytes actually handed
        // out.
        if (nRet > 0) {
            totalBytesRead += nRet;
        }

        return nRet;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // not supported
    }

    @Override
    public boolean markSupported() {
        // not supported
        return false;
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("not supported reset");
    }

    @Override
    public long skip(long byteCount) throws IOException {
        throw new IOException("not supported skip");
    }
}
