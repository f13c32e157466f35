/*
 * Runs one round as a phase machine. Phase 1 waits for the meter, then sets up the HUD and both
 * players, registers this scene for inputs 0 to 3, and starts the intro sprite. Phase 2 waits for
 * that sprite. Phase 3 is play, and ends on a time limit, a zero timer or either player's
 * animation. Phase 4 waits for the sprite and then jumps to nextPhase. Phases 5 and 6 play closing
 * animations. A valid key press, or releasing a held touch during phases 2 and 3, skips ahead
 * through phase 4 to phase 5.
 */
package game.scene;

import app.graphics.Color;
import app.input.Input;
import config.Flags;
import app.meter.Meter;
import app.core.GameState;
import app.threads.BitReader;
import app.tiles.Tiles;

public final class LevelScene extends Scene implements Input {
    public Meter meter;
    public boolean held;
    public byte resultId;
    public byte leftId, rightId;
    public boolean wasHeld;
    public BitReader reader;
    public int nextPhase;

    @Override
    public boolean onKeyPressed(int pointerId, int keyCode) {
        // Key codes outside 0 to 17 are left for other handlers.
        if ((keyCode < 0) || (keyCode > 17)) {
            return false;
        } else {
            nextPhase = 5;
            sprite.setSpeed(500.0f);
            startPhase(4, true);
            return true;
        }
    }

    @Override
    public boolean onTouchUp(int pointerId, float x, float y, float dx, float dy, float distance) {
        // Touches are consumed only once phase 1 is over. Before that, held never changes.
        if (phase > 1) {
            held = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFling(int pointerId, int direction) {
        return false;
    }

    @Override
    public void updateScene(float dt) {
        if (hud != null) {
            hud.update(dt);
        }

        if (phase > 1) {
            // The meter ticks only after setup, although updateState calls meter.update in every
            // phase.
            meter.tick(dt);
        }

        sprite.update(dt);
    }

    @Override
    public void updateState(float dt) {
        super.updateState(dt);
        meter.update(dt);

        switch (phase) {
            case 1: {
                // Setup waits until the meter's count moves above -1.
                if (meter.count > -1) {
                    hud.panel.attach(hud, -1);
                    hud.players[0].setState(2);
                    hud.players[1].setState(2);
                    hud.players[0].reset();
                    hud.players[1].reset();
                    hud.timer.enabled = true;

                    GameState.input.register(0, this);
                    GameState.input.register(1, this);
                    GameState.input.register(2, this);
                    GameState.input.register(3, this);

                    sprite.visible = true;
                    sprite.alignment = Color.standard.alignment;
                    sprite.color = -16777216;
                    sprite.startPhase(0, true);
                    sprite.setDuration(500.0f);
                    hud.banner.start();
                    hud.startPhase(11, true);
                    advancePhase(true);
                }
                break;
            }

            case 2: {
                if (sprite.isFinished()) {
                    advancePhase(true);
                }

                break;
            }

            case 3: {
                // Play ends on whichever comes first: 14000 time units in the phase, the HUD timer
                // reaching zero, or either player's animation playing.
                if ((hasElapsed(14000.0f)) || hud.timer.value == 0.0f || hud.players[0].anim.isPlaying() || hud.players[1].anim.isPlaying()) {
                    hud.players[0].release();
                    hud.players[1].release();
                    sprite.setSpeed(500.0f);
                    nextPhase = 5;
                    advancePhase(true);
                }

                break;
            }

            case 4: {
                if (sprite.isDone()) {
                    // nextPhase must be set before phase 4 starts. Every path into phase 4 here
                    // sets it to 5.
                    startPhase(nextPhase, true);
                }

                break;
            }

            case 5: {
                GameState.flow.exitTo(14);
                break;
            }

            case 6: {
                GameState.flow.exitTo(0);
            }

        }

        // Detects a release on the frame held goes from true to false. For example, a touch down
        // in phase 3 followed by a touch up sends the scene to phase 4 on the next updateState.
        if ((!held) && wasHeld && phase > 1 && phase < 4) {
            nextPhase = 5;
            sprite.setSpeed(500.0f);
            startPhase(4, true);
        }

        // Saving held after the check means each release triggers only once.
        wasHeld = held;
    }

    @Override
    public boolean onTouchMove(int pointerId, float x, float y, float dx, float dy, float distance) {
        return false;
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        if (phase > 1) {
            held = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initRound() {
        // Draws 7-bit ids until Flags marks one as valid.
        do {
            leftId = (byte) reader.readBits(7);
        } while (!Flags.valid[leftId]);

        // The right id is redrawn until it is valid and differs from the left one. resultId is
        // recomputed on each draw, so it always matches the final rightId.
        do {
            rightId = (byte) reader.readBits(7);
            resultId = (byte) Tiles.lookup(rightId);
        } while ((!Flags.valid[rightId]) || (rightId == leftId));

        meter = new Meter(745.0f, 108.0f, 0.25f, 1.0f);
        // The round is configured before the base initRound runs. One more signed value is drawn
        // from the same reader.
        setupRound(1, leftId, rightId, (byte) 1, (byte) 1, (byte) 5, (byte) 5, (byte) 99, (byte) 2, resultId, reader.readSigned(), 0, false);
        super.initRound();
    }
}
