/*
 * Builds a request frame. The frame starts with 'M' '@', some fixed bytes and the command,
 * followed by a 4-byte length and the field count. Then come an 8-byte descriptor per field, the
 * masked field texts, the raw payload and the trailer '!' '@'. serialize produces the whole frame,
 * while the static helpers write a header, a trailer and a length patch into a ByteBuffer instead.
 */
package protocol;

import com.unisound.edu.oraleval.sdk.sep15.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestPacket {
    public int command;
    Set<ResultField> items;
    byte[] payload;

    public RequestPacket(int command, Set<ResultField> items) {
        // Delegates with an empty payload.
        this(command, items, new byte[0], 0, 0);
    }

    public static void writeHeader(ByteBuffer buffer) {
        buffer.put((byte) 'M');
        buffer.put((byte) '@');

        buffer.put((byte) 0x02);
        buffer.put((byte) 1);

        byte cmd = (byte) 0x11;
        buffer.put(cmd);

        buffer.put((byte) 0x01);
        buffer.put((byte) 0);
        buffer.put((byte) 0);

        buffer.putInt(0);
        buffer.putInt(0);
    }

    public static void writeTrailer(ByteBuffer buffer) {
        buffer.put((byte) '!');
        buffer.put((byte) '@');
    }

    public static void writeLength(ByteBuffer buffer) {
        // Runs after the body is written. It jumps back to offset 8, where writeHeader's first int
        // sits, stores position-18+6 there, then restores the position, so a position of 30 writes
        // 18.
        int len = buffer.position();
        ((Buffer) buffer).position(8);
        int packetLen = len - 18 + 6;
        ByteUtils.writeIntTo(packetLen, buffer);
        ((Buffer) buffer).position(len);
    }

    public byte[] serialize() {

        try {
            ByteArrayOutputStream ostream = new ByteArrayOutputStream(1500);

            ostream.write('M');
            ostream.write('@');

            ostream.write(0x02);
            ostream.write(1);
            ostream.write(command);
            ostream.write(0x01);
            ostream.write(0);
            ostream.write(0);

            // len counts everything after the length int: the payload, 4 for the count, 8 per
            // descriptor, each text and 2 for the trailer. One 3-byte text and no payload give
            // 0+4+8+3+2 = 17.
            int len = payload.length;
            List<byte[]> fieldData = new ArrayList<>(items.size());
            byte[] itemType = new byte[items.size()];
            int idx = 0;
            len += 4;
            // Texts and type bytes are filled in this single pass over the set, so the descriptors
            // and texts stay in matching order even though HashSet order is unspecified.
            for (ResultField item : items) {
                len += 8;
                byte[] textData = item.encodeText();
                fieldData.add(textData);
                itemType[idx++] = (byte) item.type;
                len += textData.length;
            }
            len += 2;

            ByteUtils.writeInt(len, ostream);
            ByteUtils.writeInt(items.size(), ostream);
            for (int i = 0; i < fieldData.size(); ++i) {
                byte[] text = fieldData.get(i);
                ostream.write(itemType[i]);
                ostream.write(0);
                ostream.write(0);
                ostream.write(0);
                ByteUtils.writeInt(text.length, ostream);
            }

            for (byte[] text : fieldData)
                ostream.write(text, 0, text.length);

            ostream.write(payload, 0, payload.length);

            ostream.write('!');
            ostream.write('@');
            ostream.flush();
            byte[] resList = ostream.toByteArray();

            return resList;
        } catch (IOException ex) {
            return null;
        }
    }

    public RequestPacket(int command, Set<ResultField> items, byte[] payload, int offset, int length) {
        this.command = command;
        // The payload range and the set are copied, but the ResultField objects themselves are
        // shared with the caller.
        this.payload = new byte[length];
        System.arraycopy(payload, offset, this.payload, 0, length);
        this.items = new HashSet<>(items);
    }
}
