/*
 * One input of a frame for PlayerControl, loaded from a saved byte: bits 6-7 the type (0 press,
 * 1 release, 2 move set), bit 5 active (a release that queues its button), bits 0-4 the button or set.
 */
package game.fighter.control;

public final class InputEntry {
    public int type;
    public byte value;
    public boolean active;

    public static byte encode(int type, int value, boolean active) {
        return (byte) (type << 6 | (active ? 0x20 : 0) | value & 0x1F);
    }

    public void load(byte data) {
        type = (data >> 6) & 3;
        active = (data & 0x20) != 0;
        value = (byte) (data & 0x1F);
    }

    @Override
    public String toString() {
        return (type == 0 ? "press " : type == 1 ? "release " : "set ") + value;
    }
}
