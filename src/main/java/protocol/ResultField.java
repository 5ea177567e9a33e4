/*
 * Holds one typed text field of a frame. encodeText masks the text for sending, and a stored
 * length is used while decoding.
 */
package protocol;

public class ResultField {
    public int type;
    public String text;
    private int length = 0;

    public ResultField(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public byte[] encodeText() {
        // Masks each byte of the text, in the platform default encoding, with 0x40.
        // EvalResponse.parseBody undoes this the same way.
        byte[] data = text.getBytes();
        // 每个字节与0x40异或
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 64;
        }
        return data;
    }

    /**
     * Once text is set, this returns the char count of text instead of the stored length.
     */
    public int getLength() {
        if (text != null)
            return text.length();
        return length;
    }

    public ResultField(int length) {
        this.length = length;
    }

    @Override
    public Object clone() {
        return new ResultField(type, text);
    }

}
