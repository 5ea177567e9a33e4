/*
 * Keeps one recording's audio in memory in two forms: raw PCM chunks, and Opus packets with a
 * length prefix that encodePcm builds from PCM. The AudioCache constructor creates both stores and
 * stores itself in the static instance field, so the most recently constructed cache replaces any
 * earlier one there. encodePcm also pushes each packet to the context callback as soon as it is
 * encoded, so listeners see the data before any later read through getPacket. After release, the
 * encoder, both lists and both store fields are null, and the stores can no longer be used.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import cn.yunzhisheng.oraleval.sdk.OpusEncoder;
import oraleval.EvalContext;

import java.util.LinkedList;

public class AudioCache {
    /**
     * Chooses how a stored chunk is read back. Of these values, only offline changes what PcmStore
     * keeps after a read.
     */
    public static enum StoreType
    {
        onlinePriv,
        onlineHttp,
        offline;

        private StoreType() {}
    }

    public static class PcmStore
    {
        LinkedList<byte[]> chunks = new LinkedList<>();

        public void addPcm(byte[] pcm) {
            LogBuffer.ONE.i("Store", "store " + pcm.length + "pcm");
            this.chunks.add(pcm);
        }


        /**
         * With offline, the slot is set to null after it is read, so a second read at that index
         * returns null. The list keeps its size, so getChunkCount does not change. An index out of
         * range throws IndexOutOfBoundsException.
         */
        public byte[] getPcm(int index, StoreType storeType) {
            byte[] pcm = this.chunks.get(index);
            if (storeType.equals(StoreType.offline)) {
                this.chunks.set(index, null);
            }
            return pcm;
        }

        public int getChunkCount() {
            return this.chunks.size();
        }
    }

    public static class OpusStore
    {
        public LinkedList<byte[]> packets = new LinkedList<>();
        OpusEncoder encoder = new OpusEncoder();

        // Encodes PCM in 640-byte frames; each packet is prefixed with its length (2 bytes, little endian)
        public void encodePcm(byte[] pcm, EvalContext context) {
            int count = 0;
            byte[] out = new byte[1024];
            byte[] b = new byte[640];
            int startPos = 0;
            while (startPos < pcm.length) {
                // Always copies a full 640 bytes, so the length of pcm must be a multiple of 640.
                // A shorter tail makes this arraycopy throw before that frame is stored.
                System.arraycopy(pcm, startPos, b, 0, 640);
                int len = this.encoder.encode(b, out);
                startPos += 640;
                byte[] opusContent = new byte[len + 2];
                if (opusContent.length > 0) {
                    // Low byte first. For example, len 300 (0x012C) gives a prefix of 0x2C, 0x01,
                    // followed by 300 Opus bytes, for a 302-byte packet.
                    opusContent[0] = ((byte)(len & 0xFF));
                }
                if (opusContent.length > 1) {
                    opusContent[1] = ((byte)((len & 0xFF00) >> 8));
                }
                System.arraycopy(out, 0, opusContent, 2, len);
                // count totals only this call and is used for the log line. encodedLength keeps a
                // running total of packet bytes, prefixes included, across all calls.
                count += opusContent.length;
                this.packets.add(opusContent);
                context.getCallback().onOpusData(context, opusContent, 0, opusContent.length);
                this.encodedLength += opusContent.length;
            }
            LogBuffer.ONE.i("Store", "store " + count + " opus");
        }

        int encodedLength = 0;

        /**
         * Unlike getPcm, storeType is not used here, so a packet stays in the list after it is
         * read.
         */
        public byte[] getPacket(int index, StoreType storeType) {
            return this.packets.get(index);
        }

        public int getPacketCount() {
            return this.packets.size();
        }

        public int getEncodedLength() {
            return this.encodedLength;
        }
    }

    public AudioCache() {
        // Each new AudioCache becomes the static instance, replacing the previous one.
        instance = this;
        pcmStore = new PcmStore();
        opusStore = new OpusStore();
    }

    public PcmStore pcmStore;
    public OpusStore opusStore;

    public static AudioCache instance;


    public void release() {
        // The native encoder is released before the fields are nulled. A second release call would
        // throw a NullPointerException on opusStore.
        opusStore.encoder.destory();
        opusStore.encoder = null;
        pcmStore.chunks = null;
        opusStore.packets = null;
        pcmStore = null;
        opusStore = null;
    }
}
