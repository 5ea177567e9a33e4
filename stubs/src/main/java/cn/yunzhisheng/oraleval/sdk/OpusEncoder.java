// Stand-in for the native Opus encoder of the oral-evaluation SDK (cn.yunzhisheng.oraleval, not served).
package cn.yunzhisheng.oraleval.sdk;

/**
 * Packs each 640-byte 16-bit PCM frame into 320 bytes of 8-bit mu-law; no native code.
 */
public class OpusEncoder {

    private boolean destroyed;

    public int encode(byte[] pcm, byte[] out) {
        if (destroyed) {
            throw new IllegalStateException("encoder destroyed");
        }
        int n = Math.min(pcm.length / 2, out.length);
        for (int i = 0; i < n; i++) {
            int s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            // This writes one mu-law byte per sample, so the output is half the input size and no
            // Opus decoder can read it, unlike the SDK's encoder.
            out[i] = muLaw(s);
        }
        return n;
    }

    public void destory() {
        destroyed = true;
    }

    static byte muLaw(int sample) {
        int sign = (sample >> 8) & 0x80;
        if (sign != 0) {
            sample = -sample;
        }
        sample = Math.min(sample, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}
