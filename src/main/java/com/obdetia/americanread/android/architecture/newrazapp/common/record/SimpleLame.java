/*
 * Declares native encoder routines. initEncoder passes its four settings to the native init.
 * encode and flush write into a byte array the caller supplies and return an int from native code.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.record;

public class SimpleLame {

    public static void initEncoder(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        // 输入采样率、输出声道数、输出采样率、输出比特率，质量固定为 7
        SimpleLame.init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
    }

    public static native void init(int inSamplerate, int outChannel,int outSamplerate, int outBitrate, int quality);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);
}
