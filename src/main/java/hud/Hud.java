package hud;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.character.PlayerCharacter;
import app.text.Strings;

/**
 * The fight's HUD: the layer ids of the fight's draw layers (indexes into the fight scene's layer
 * list, drawn in order) and, for a round, the panel, one slot per player, the round timer and the
 * round banner.
 */
public final class Hud {
    public static final int worldLayer = 0;
    public static final int MOB_LAYER = 1;
    public static final int LASER_LAYER = 2;
    public static final int PAD_LAYER = 3;
    public static final int overlayLayer = 5;
    public static final int hudOffset = 6;
    public static final int LAYER_COUNT = 7;

    /** The bar the player slots sit on; shown once attached at a layer (-1 for the top). */
    public static final class Panel {
        public Hud owner;
        public int layer;

        public void attach(Hud hud, int layer) {
            owner = hud;
            this.layer = layer;
        }
    }

    /** A clip that plays once for a given time. */
    public static final class Anim {
        public float left;

        public boolean isPlaying() {
            return left > 0.0f;
        }
    }

    /** One player's part of the HUD: name and health, and the knock-out clip once the fighter has no health left. */
    public static final class PlayerSlot {
        public final PlayerCharacter fighter;
        public final Anim anim = new Anim();
        public int state;
        public boolean attached;

        PlayerSlot(PlayerCharacter fighter) {
            this.fighter = fighter;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void reset() {
            attached = true;
            anim.left = 0.0f;
        }

        /** Lets go of the fighter: its controller stops driving it. */
        public void release() {
            attached = false;
            fighter.controller.release();
        }

        void update(float delta) {
            if (attached && fighter.motionX.amount <= 0.0f && anim.left == 0.0f) {
                anim.left = 1000.0f;
            } else if (anim.left > 0.0f) {
                anim.left = Math.max(anim.left - delta, 0.0f);
            }
        }
    }

    /** Seconds left in the round; -1 for a round without a time limit. */
    public static final class Timer {
        public boolean enabled;
        public float value;

        void update(float delta) {
            if (enabled && value > 0.0f) {
                value = Math.max(value - delta / 1000.0f, 0.0f);
            }
        }
    }

    /** The round's opening banner, shown for two seconds. */
    public static final class Banner {
        public float left;

        public void start() {
            left = 2000.0f;
        }
    }

    public final Panel panel = new Panel();
    public final PlayerSlot[] players;
    public final Timer timer = new Timer();
    public final Banner banner = new Banner();
    public int phase = -1;
    public float phaseTime;

    public Hud(PlayerCharacter[] fighters, int roundTime) {
        players = new PlayerSlot[] {new PlayerSlot(fighters[0]), new PlayerSlot(fighters[1])};
        timer.value = roundTime;
    }

    public void startPhase(int phase, boolean restart) {
        this.phase = phase;
        if (restart) {
            phaseTime = 0.0f;
        }
    }

    public void update(float delta) {
        phaseTime += delta;
        timer.update(delta);
        banner.left = Math.max(banner.left - delta, 0.0f);
        for (PlayerSlot slot : players) {
            slot.update(delta);
        }
    }

    public void render(GLRenderer renderer) {
        if (panel.owner == null || renderer.fonts == null) {
            return;
        }
        renderer.drawTextDefault(describe(players[0].fighter), 20.0f, 450.0f, 0.5f);
        renderer.drawTextCenteredLines(427.0f, 450.0f, 0.6f, -1, timer.value < 0.0f ? "--" : String.valueOf((int) Math.ceil(timer.value)));
        renderer.drawTextInternal(describe(players[1].fighter), 834.0f, 450.0f, 0.5f, -1, describe(players[1].fighter).length(), false, 2);
        if (banner.left > 0.0f) {
            renderer.drawTextCenteredLines(427.0f, 260.0f, 1.0f, -1, "FIGHT");
        }
    }

    /** A fighter's name, action and health. */
    public static String describe(PlayerCharacter fighter) {
        return Strings.characterNames[fighter.number] + " (action " + fighter.state + ", health " + Math.round(fighter.motionX.amount) + ")";
    }
}
