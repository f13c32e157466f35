package app.threads;

import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import persist.GameHost;

/**
 * A random source whose state is saved with the game (xorshift64*). Each new reader starts from
 * its own seed; read and write restore and save the state so a replay draws the same values.
 */
public final class BitReader implements GameHost {
    private static long seeds = 0x2545F4914F6CDD1DL;
    private long state;

    public BitReader() {
        synchronized (BitReader.class) {
            seeds += 0x9E3779B97F4A7C15L;
            state = seeds;
        }
    }

    private long next() {
        state ^= state >>> 12;
        state ^= state << 25;
        state ^= state >>> 27;
        return state * 0x2545F4914F6CDD1DL;
    }

    /** The next count bits (1 to 32) as a non-negative int. */
    public int readBits(int count) {
        return (int) (next() >>> (64 - count));
    }

    /** The next 32 bits as a signed int. */
    public int readSigned() {
        return (int) (next() >>> 32);
    }

    /** A value from 0 to bound - 1. */
    public int nextInt(int bound) {
        return (int) ((next() >>> 33) % bound);
    }

    /** A value from 0 up to (not including) 1. */
    public float nextFloat() {
        return (next() >>> 40) / (float) (1 << 24);
    }

    @Override
    public DrawBatch read(DrawBatch batch) {
        DrawBatchImpl in = (DrawBatchImpl) batch;
        state = ((long) in.readInt() << 32) | (in.readInt() & 0xFFFFFFFFL);
        return batch;
    }

    @Override
    public DrawState write(DrawState out) {
        return out.write((int) (state >>> 32)).write((int) state);
    }
}
