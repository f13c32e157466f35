/*
 * The player's fighter by keys (control mode 0): the round binds it to a player's keys through
 * GameState.input.bind; each press or release of a fighting key becomes an input byte filed for the
 * next frame (saved under the fight's frame count), which PlayerControl replays. KEYS[button] is the
 * key of each button: left/right arrows (0/1) walk, up (2) jumps, down (3) only queues the command
 * input 15 (the down of a command move); C dash (4),
 * Z/X steps (5/6), D grab (7), A punch (8), S kick (9), F special (10), E charge (11), Q/W strong
 * punch/kick (12/13). The first frame selects move set 0, the commands of Fight/Commands.txt.
 */
package game.fighter.control;

import android.view.KeyEvent;

import java.util.ArrayList;

import app.core.GameState;
import input.Controller;

public final class KeyControl extends PlayerControl {
    public static final int[] KEYS = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_D,
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_Q,
            KeyEvent.KEYCODE_W};

    private final ArrayList<Byte> next = new ArrayList<>();

    public KeyControl(byte player) {
        super(player);
        next.add(InputEntry.encode(2, 0, false));
    }

    @Override
    public void init() {
        super.init();
        if (character.hitboxGrid == null) {
            character.hitboxGrid = InputTable.load(Controller.readAsset("Fight/Commands.txt"));
        }
    }

    /** Hands the keys back to the screens when the round lets go of the fighter. */
    @Override
    public void release() {
        if (GameState.input.controls[playerIndex] == this) {
            GameState.input.bind(playerIndex, null);
        }
    }

    /** The button of a key, -1 for a key that is none of KEYS. */
    public static int buttonOf(int keyCode) {
        for (int button = 0; button < KEYS.length; button++) {
            if (KEYS[button] == keyCode) {
                return button;
            }
        }
        return -1;
    }

    /** Takes a fighting key: true when the key is one of KEYS. */
    public boolean onKey(int keyCode, KeyEvent event) {
        int button = buttonOf(keyCode);
        if (button < 0) {
            return false;
        }
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (!down || event.getRepeatCount() == 0) {
            synchronized (next) {
                next.add(InputEntry.encode(down ? 0 : 1, button, true));
            }
        }
        return true;
    }

    @Override
    public void updateFrame(float delta) {
        if (character.gameContext != null) {
            synchronized (next) {
                savedInputs.clear();
                savedInputs.put(character.gameContext.frameCount, new ArrayList<>(next));
                next.clear();
            }
        }
        super.updateFrame(delta);
    }
}
