package persist;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import io.DrawBatchImpl;

/**
 * A snapshot being written: each call appends one value and returns this, so writes chain.
 * toBatch hands the bytes written so far to a reader.
 */
public final class DrawState {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public DrawState write(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public DrawState writeByte(byte value) {
        bytes.write(value);
        return this;
    }

    public DrawState writeBoolean(boolean value) {
        return writeByte((byte) (value ? 1 : 0));
    }

    public DrawState writeFloat(float value) {
        return write(Float.floatToIntBits(value));
    }

    /** Appends an object's own saved fields. */
    public DrawState write(GameHost host) {
        return host.write(this);
    }

    public DrawBatchImpl toBatch() {
        return new DrawBatchImpl(bytes.toByteArray());
    }
}
