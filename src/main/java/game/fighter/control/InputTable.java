/*
 * The buffered values each command input may stand for (PlayerControl.matchesMove): 0 back, 1 forward,
 * 2/3 a back/forward step, 4/5 a held back/forward, 6/7 punch/kick, 8/9 their strong buttons, 15 down.
 * load reads the move sets of Fight/Commands.txt into hitboxGrid rows.
 */
package game.fighter.control;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class InputTable {
    public static final byte[][] equivalents = new byte[16][];

    static {
        for (int i = 0; i < 16; i++) {
            equivalents[i] = new byte[]{(byte) i};
        }
        equivalents[2] = new byte[]{2, 0};
        equivalents[3] = new byte[]{3, 1};
        equivalents[4] = new byte[]{4, 0};
        equivalents[5] = new byte[]{5, 1};
        equivalents[8] = new byte[]{8, 6};
        equivalents[9] = new byte[]{9, 7};
    }

    /** Lines "set move cue0 cue1 input..." ('#' starts a comment), one MoveCommand of kind 0 each. */
    public static MoveCommand[][] load(byte[] data) {
        ArrayList<ArrayList<MoveCommand>> sets = new ArrayList<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f.length < 5) {
                continue;
            }
            int set = Integer.parseInt(f[0]);
            while (sets.size() <= set) {
                sets.add(new ArrayList<>());
            }
            MoveCommand command = new MoveCommand();
            command.move = Integer.parseInt(f[1]);
            command.cues = new String[]{f[2], f[3]};
            command.size = f.length - 4;
            command.inputs = new byte[command.size];
            for (int i = 0; i < command.size; i++) {
                command.inputs[i] = Byte.parseByte(f[4 + i]);
            }
            sets.get(set).add(command);
        }
        MoveCommand[][] grid = new MoveCommand[sets.size()][];
        for (int i = 0; i < grid.length; i++) {
            grid[i] = sets.get(i).toArray(new MoveCommand[0]);
        }
        return grid;
    }
}
