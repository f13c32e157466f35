/*
 * The player's controller state (PlayerControl.state): held and previous button flags, the primary and
 * secondary six-slot command buffers (-1 is an empty slot), the input overrides, the timers, the pending
 * held direction and the selected move set. reset clears everything but the entries and the move set;
 * write and read save and restore the buttons, buffers, timers and move set.
 */
package game.fighter.control;

import java.util.ArrayList;
import java.util.Arrays;

import io.DrawBatchImpl;
import persist.DrawBatch;
import persist.DrawState;
import persist.GameHost;
import util.FlagArray;

public final class ControlState implements GameHost {
    public ArrayList entries;
    public FlagArray held;
    public FlagArray previous;
    public byte[] primaryBuffer;
    public byte[] secondaryBuffer;
    public byte[] overrides;
    public float attackTimer;
    public float directionTimer;
    public float neutralTimer;
    public float holdTimer;
    public boolean holding;
    public byte pendingDirection;
    public byte moveSet;

    public void reset() {
        clearPrimary();
        clearSecondary();
        Arrays.fill((boolean[]) held.values, false);
        Arrays.fill((boolean[]) previous.values, false);
        attackTimer = directionTimer = neutralTimer = holdTimer = 0f;
        holding = false;
        pendingDirection = -1;
    }

    public void clearPrimary() {
        Arrays.fill(primaryBuffer, (byte) -1);
    }

    public void clearSecondary() {
        Arrays.fill(secondaryBuffer, (byte) -1);
    }

    public boolean isEmpty() {
        for (int i = 0; i < primaryBuffer.length; i++) {
            if (primaryBuffer[i] != -1 || secondaryBuffer[i] != -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public DrawState write(DrawState out) {
        for (boolean b : (boolean[]) held.values) {
            out.writeBoolean(b);
        }
        for (int i = 0; i < 6; i++) {
            out.writeByte(primaryBuffer[i]).writeByte(secondaryBuffer[i]);
        }
        return out.writeFloat(attackTimer).writeFloat(directionTimer).writeFloat(neutralTimer).writeFloat(holdTimer)
                .writeBoolean(holding).writeByte(pendingDirection).writeByte(moveSet);
    }

    @Override
    public DrawBatch read(DrawBatch batch) {
        DrawBatchImpl in = (DrawBatchImpl) batch;
        boolean[] buttons = (boolean[]) held.values;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = in.readBoolean();
        }
        for (int i = 0; i < 6; i++) {
            primaryBuffer[i] = in.readByte();
            secondaryBuffer[i] = in.readByte();
        }
        attackTimer = in.readFloat();
        directionTimer = in.readFloat();
        neutralTimer = in.readFloat();
        holdTimer = in.readFloat();
        holding = in.readBoolean();
        pendingDirection = in.readByte();
        moveSet = in.readByte();
        return batch;
    }
}
