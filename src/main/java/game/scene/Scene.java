package game.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

import app.character.GameContext;
import app.core.GameState;
import app.input.Input;
import app.character.PlayerCharacter;
import app.menu.MenuScene;
import app.params.ParamSet;
import flow.SceneFlow;
import game.fighter.control.KeyControl;
import input.Controller;
import hud.Hud;

/**
 * A round between two fighters, run as phases. setupRound takes the round's values and
 * initRound builds it: the values a spec handed on (CHARACTER_0/1, CONTROLMODE_0/1, ...) win over
 * those set up. Each frame updateState advances the phase clock and the fighters, then
 * updateScene runs; while the round is on (phase 3) each fighter's controller, the one its
 * control mode names, drives it first. The arena (a placeholder: one solid colour each), the
 * fighters, the HUD and the fade sprite are drawn.
 */
public class Scene extends MenuScene {
    /** Where the two fighters stand at the start, from the stage's middle. */
    public static final float START_OFFSET = 300.0f;
    /** Placeholder colour (ARGB) of each of the nine arenas, drawn behind the fighters. */
    public static final int[] ARENA_COLORS = {0xFF37474F, 0xFF4E342E, 0xFF1B5E20, 0xFF0D47A1, 0xFF4A148C, 0xFF827717, 0xFF006064, 0xFFBF360C, 0xFF880E4F};

    public Hud hud;
    public final FadeSprite sprite = new FadeSprite();
    public int phase;
    public float phaseTime;
    public GameContext context;
    public final PlayerCharacter[] fighters = new PlayerCharacter[2];

    public int loaderMode;
    public final byte[] characters = new byte[2], controlModes = new byte[2], difficulties = new byte[2];
    public int roundTime, roundCount, stage, seed, displayMode;
    public boolean gameOver;

    public void setupRound(int loaderMode, byte character0, byte character1, byte controlMode0, byte controlMode1,
            byte difficulty0, byte difficulty1, byte roundTime, byte roundCount, byte stage, int seed, int displayMode,
            boolean gameOver) {
        this.loaderMode = loaderMode;
        characters[0] = character0;
        characters[1] = character1;
        controlModes[0] = controlMode0;
        controlModes[1] = controlMode1;
        difficulties[0] = difficulty0;
        difficulties[1] = difficulty1;
        this.roundTime = roundTime;
        this.roundCount = roundCount;
        this.stage = stage;
        this.seed = seed;
        this.displayMode = displayMode;
        this.gameOver = gameOver;
    }

    /** Builds the round: the fighters from their numbers, on the stage facing each other, and the HUD. */
    public void initRound() {
        ParamSet p = params;
        if (p.values.containsKey("CHARACTER_0")) {
            setupRound(p.getInt("LOADER_MODE", loaderMode), (byte) p.getInt("CHARACTER_0", -1), (byte) p.getInt("CHARACTER_1", -1),
                    (byte) p.getInt("CONTROLMODE_0", 0), (byte) p.getInt("CONTROLMODE_1", 1), (byte) p.getInt("DIFFICULTY_0", 0),
                    (byte) p.getInt("DIFFICULTY_1", 0), (byte) p.getInt("ROUND_TIME", 99), (byte) p.getInt("ROUND_COUNT", 1),
                    (byte) p.getInt("STAGE", 0), seed, p.getInt("DISPLAY_MODE", 0), p.getInt("GAMEOVER", 0) == 1);
        }
        context = new GameContext();
        for (int i = 0; i < 2; i++) {
            PlayerCharacter fighter = PlayerCharacter.create(characters[i], context);
            fighter.physicsX.posX = fighter.physicsX.prevX = context.stage.getCenterX() + (i == 0 ? -START_OFFSET : START_OFFSET);
            fighters[i] = fighter;
            context.battle.teams.players[i] = fighter;
        }
        fighters[0].partner = fighters[1];
        fighters[1].partner = fighters[0];
        for (int i = 0; i < 2; i++) {
            Controller.create(controlModes[i], difficulties[i], i, fighters[i]);
        }
        hud = new Hud(fighters, roundTime);
        phase = 1;
    }

    public void startPhase(int phase, boolean restart) {
        this.phase = phase;
        if (restart) {
            phaseTime = 0.0f;
        }
    }

    public void advancePhase(boolean restart) {
        startPhase(phase + 1, restart);
    }

    public boolean hasElapsed(float time) {
        return phaseTime >= time;
    }

    /** Advances the phase clock and, while the round is on, the fight. */
    public void updateState(float dt) {
        phaseTime += dt;
        context.battle.running = phase == 3;
        context.update(dt);
        for (PlayerCharacter fighter : fighters) {
            if (phase == 3) {
                fighter.controller.updateFrame(dt);
            }
            fighter.update(dt);
        }
    }

    public void updateScene(float dt) {
    }

    @Override
    public void update(float delta) {
        updateState(delta);
        updateScene(delta);
    }

    /** Keys and touches reach a scene that takes input once it has registered for the current layer. */
    public boolean takesInput() {
        return this instanceof Input && GameState.input.layers.getOrDefault(SceneFlow.currentLayer, new ArrayList<>()).contains(this);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return takesInput() && event.getAction() == KeyEvent.ACTION_DOWN
                && ((Input) this).onKeyPressed(event.getDeviceId(), KeyControl.buttonOf(keyCode));
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (!takesInput()) {
            return false;
        }
        Input input = (Input) this;
        float x = screenX(event.getX()), y = screenY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return input.onTouchDown(event.getPointerId(0), x, y);
            case MotionEvent.ACTION_UP:
                return input.onTouchUp(event.getPointerId(0), x, y, 0.0f, 0.0f, 0.0f);
            default:
                return input.onTouchMove(event.getPointerId(0), x, y, 0.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public void render(GLRenderer renderer) {
        int arena = ARENA_COLORS[Math.max(stage, 0) % ARENA_COLORS.length];
        renderer.drawRegionQuad(arena, 0.0f, 0.0f, 854.0f, 480.0f, false, arena);
        context.draw(phaseTime);
        for (PlayerCharacter fighter : fighters) {
            fighter.draw(1.0f);
        }
        hud.render(renderer);
        sprite.render(renderer);
    }

    /** Leaving the round lets go of the fighters' controllers and of the input layers. */
    @Override
    public void shutdown() {
        super.shutdown();
        for (PlayerCharacter fighter : fighters) {
            fighter.controller.release();
        }
        GameState.input.clear();
    }

    @Override
    public String toString() {
        return "round phase " + phase + ": " + Hud.describe(fighters[0]) + " vs " + Hud.describe(fighters[1]) + ", stage " + stage
                + ", time " + (hud == null ? roundTime : hud.timer.value);
    }
}
