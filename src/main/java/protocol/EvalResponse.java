/*
 * Decodes a server evaluation reply in two steps. parseHeader reads the code and body length from
 * an 8-byte header, then parseBody splits the body into typed text fields and a trailing message.
 * Field texts are masked by XOR with 0x40 and the message by XOR with 1. After parsing, the field
 * of type 0x1c supplies the id from which the audio and result URLs are built.
 */
package protocol;

import com.unisound.edu.oraleval.sdk.sep15.utils.ByteUtils;
import com.unisound.edu.oraleval.sdk.sep15.utils.LogBuffer;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class EvalResponse {
    public int code;
    public int length;
    public String message;
    List<ResultField> fields;
    public boolean parsed = false;

    /**
     * 根据冒号分隔的id构造audio url
     */
    public static String buildAudioUrl(String audioIdB64) {
        // Splits on ':' and puts the first three parts into the path in reverse order, so "a:b:c"
        // ends in /c/b/a. Null input or fewer than three parts raise an exception, which is
        // caught, and null is returned.
        try {
            String[] parts = audioIdB64.split(":");
            return "https://edu.hivoice.cn/WebAudio-1.0-SNAPSHOT/audio/play/"
                    + parts[2] + '/' + parts[1] + '/' + parts[0];
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds the same reversed three-part path as buildAudioUrl, under a different base.
     */
    public static String buildResultUrl(String audioIdB64) {
        try {
            String[] parts = audioIdB64.split(":");
            return "http://edu.hivoice.cn:9088/WebAudio-1.0-SNAPSHOT/result/"
                    + parts[2] + '/' + parts[1] + '/' + parts[0];
        } catch (Exception ex) {
            return null;
        }
    }

    public String getAudioUrl() {
        if (fields != null) {
            for (ResultField field : fields) {
                // Only the first field of type 0x1c is considered. If its text is null, the loop
                // stops and null is returned.
                if (field.type == 0x1c) {
                    // audio id
                    String audioIdB64 = field.text;
                    if (audioIdB64 != null)
                        return buildAudioUrl(audioIdB64);
                    break;
                }
            }
        }
        return null;
    }

    public String getResultUrl() {
        if (fields != null) {
            for (ResultField field : fields) {
                if (field.type == 0x1c) {
                    // audio id
                    String audioIdB64 = field.text;
                    if (audioIdB64 != null)
                        return buildResultUrl(audioIdB64);
                    break;
                }
            }
        }
        return null;
    }

    /**
     * parseHeader must run first, because this.length gives the body size. A local copy is
     * decremented as bytes are consumed.
     */
    public void parseBody(byte[] buffer) {
        int length = this.length;
        ByteBuffer bbuffer = ByteBuffer.wrap(buffer);

        LogBuffer.ONE.i("Server Response", "to read " + length + " bytes for result");
        int fieldCount = ByteUtils.readIntFrom(bbuffer);
        // Each field descriptor takes 8 bytes, so a count above remaining/8 cannot fit and is
        // rejected before the list is allocated.
        if (fieldCount < 0 || fieldCount > bbuffer.remaining() / 8) {
            throw new BufferUnderflowException();
        }

        length -= 4;
        fields = new ArrayList<>(fieldCount);

        for (int i = 0; i < fieldCount; ++i) {
            // Each descriptor holds one type byte, three skipped bytes, then a 4-byte int. That
            // int is passed to ResultField(int), which stores it as the field's length.
            int type = bbuffer.get();
            bbuffer.get();
            bbuffer.get();
            bbuffer.get();
            int fieldType = ByteUtils.readIntFrom(bbuffer);
            length -= 8;
            ResultField field = new ResultField(fieldType);
            field.type = type;
            fields.add(field);
        }

        for (ResultField field : fields) {
            // getLength returns the stored length here, because text is still null until it is set
            // below.
            if (field.getLength() < 0 || field.getLength() > bbuffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] textArray = new byte[field.getLength()];

            bbuffer.get(textArray, 0, field.getLength());
            length -= field.getLength();

            for (int i = 0; i < field.getLength(); ++i) {
                textArray[i] ^= 0x40;
            }
            String text = new String(textArray);
            field.text = text;
        }

        // Whatever body length remains after the count, the descriptors and the texts is the
        // message. For a length of 30 with one 10-byte field, 30-4-8-10 leaves 8 bytes.
        if (length > 0) {
            if (length > bbuffer.remaining()) {
                throw new BufferUnderflowException();
            }
            // read the remaining result
            byte[] restData = new byte[length];
            bbuffer.get(restData, 0, length);

            int i = 0;
            // Stops at the first 0 or 1 byte, so the message excludes that byte and everything
            // after it.
            for (; i < restData.length; ++i) {
                if (restData[i] == 0 || restData[i] == 1)
                    break;
                restData[i] ^= 1;    // just for message
            }

            message = new String(restData, 0, i);
        }

        // This is reached only when no BufferUnderflowException was thrown.
        parsed = true;
    }

    public void parseHeader(byte[] buffer) throws UnexpectedLengthException {
        // [4 byte code][4 byte length]
        code = ByteUtils.readInt(buffer, 0);
        length = ByteUtils.readInt(buffer, 4);

        // A length of 0, or of at least 10*1024*1024, is rejected. For the exception text, head
        // packs the header bytes into a long with the first byte as the least significant.
        if (length == 0 || length >= 10 * 1024 * 1024) {
            long head = 0;
            for (int i = 0; i < buffer.length; ++i) {
                head += (buffer[i] & 0xffL) << (8 * i);
            }
            throw new UnexpectedLengthException(head);
        }

    }

    public static class UnexpectedLengthException extends IOException {
        private long _head;

        public UnexpectedLengthException(long head) {
            this._head = head;
        }

        @Override
        public String toString() {
            return super.toString() + "-unexpected length" + _head;
        }
    }
}
