/*
 * Wraps the bytes in a ByteBuffer (big-endian by default) whose position advances with each read,
 * so values must be read in the order and types they were written.
 */
package io;

import java.nio.ByteBuffer;

import persist.DrawBatch;

/**
 * Reads back, in order, the values a persist.DrawState wrote.
 */
public final class DrawBatchImpl implements DrawBatch {
    private final ByteBuffer data;

    public DrawBatchImpl(byte[] bytes) {
        data = ByteBuffer.wrap(bytes);
    }

    public int readInt() {
        return data.getInt();
    }

    public byte readByte() {
        return data.get();
    }

    public boolean readBoolean() {
        // Any nonzero byte reads as true.
        return data.get() != 0;
    }

    public float readFloat() {
        return Float.intBitsToFloat(data.getInt());
    }
}
