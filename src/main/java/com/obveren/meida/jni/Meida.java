/*
 * Declares native entry points that take input and output sample rates, channel count and bitrate,
 * and fill a caller-supplied byte array from left and right short sample arrays.
 */
package com.obveren.meida.jni;

public class Meida  {
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
    public static native void setNull(String name);

    /**
     * Passes a fixed quality of 7 to the five-argument native init.
     */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
    }
}
