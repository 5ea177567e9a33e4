/*
 * An InputStream that serves bytes from a FIFO queue of byte arrays. append adds chunks at the
 * tail, and read drains them from the head in order. When a chunk is only partly read, it is
 * replaced by its unread tail. read returns -1 whenever the queue is empty, so end of stream here
 * means "nothing queued right now". The eof flag is separate: markEof sets it and isEof reports
 * it. Mark, reset and skip are not supported.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class ByteQueueInputStream extends InputStream {


    private LinkedList<byte[]> chunks = new LinkedList<>();
    boolean eof = false;

    public void append(byte[] buf, int offset, int len) {
        byte[] itemBuf;
        // When offset is 0 and len covers the whole array, the caller's array is queued without a
        // copy, so later writes to buf show up in reads. Otherwise only the slice is copied.
        if (offset == 0 && len >= buf.length) {
            itemBuf = buf;
        } else {
            itemBuf = new byte[len];
            System.arraycopy(buf, offset, itemBuf, 0, len);
        }
        this.chunks.add(itemBuf);
    }

    @Override
    public int available() {
        // Walks every queued chunk on each call and returns the total count of unread bytes.
        int avail = 0;
        Iterator itProxy = this.chunks.iterator();
        while (itProxy.hasNext()) {
            byte[] tmp = (byte[]) itProxy.next();
            avail += tmp.length;
        }
        return avail;
    }

    @Override
    public void close() throws IOException {
        this.chunks.clear();
    }

    @Override
    public synchronized void mark(int limit) {
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        // Returns the byte masked to 0..255, so a data byte 0xFF cannot be mistaken for the -1 end
        // marker.
        int r = read(b, 0, 1);
        if (r == 1) {
            return b[0] & 0xFF;
        }
        return r;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        // An empty queue returns -1 at once, even if more data will be appended later.
        if (this.chunks.size() <= 0) {
            return -1;
        }
        int remain = len;
        int read = 0;
        while (remain > 0 && this.chunks.size() > 0) {
            byte[] tmp = this.chunks.get(0);
            // Whole chunks are copied and removed while they fit into the space that remains.
            if (tmp.length <= remain) {
                System.arraycopy(tmp, 0, buf, offset, tmp.length);
                this.chunks.remove(0);
                remain -= tmp.length;
                offset += tmp.length;
                read += tmp.length;
            } else {
                // Copy part of the chunk and keep the rest queued
                System.arraycopy(tmp, 0, buf, offset, remain);
                // For example, with a 10-byte head chunk and 4 bytes of room left, 4 bytes are
                // copied and a new 6-byte chunk replaces the head. The loop then ends with read
                // increased by 4.
                byte[] rem = new byte[(tmp.length - remain)];
                System.arraycopy(tmp, remain, rem, 0, tmp.length - remain);
                this.chunks.set(0, rem);
                read += remain;
                remain = 0;
            }
        }
        return read;
    }

    public boolean isEof() {
        return this.eof;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The stream cannot be rewound, because consumed bytes are dropped from the queue.
        throw new IOException("not supported reset");
    }

    @Override
    public long skip(long n) throws IOException {
        throw new IOException("not supported skip");
    }

    public void markEof() {
        this.eof = true;
    }
}
