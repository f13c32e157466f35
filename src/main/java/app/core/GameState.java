/*
 * The game's shared static state and the order it comes up in. The activity field must be set
 * before init(), which builds the profile first so the reached chapter can be read, then the
 * renderer before the content manager that loads into it, and the engine last. update() and draw()
 * also read session and menu, which init() does not assign. pauseAll() and resumeAll() bracket
 * activity stops by stopping and restarting the frame loop.
 */
package app.core;

import android.app.Activity;

import com.taltabex.aeaeaengine.graphics.GameRenderer;
import com.taltabex.aeaeaengine.platform.input.InputManager;
import com.taltabex.aeaeaengine.platform.utility.ThreadPool;

import app.content.ContentManager;
import app.engine.Audio;
import app.engine.Engine;
import app.menu.MenuScene;
import app.session.SessionState;
import flow.ChapterProgress;
import flow.SceneFlow;

/**
 * The game's shared state: the activity fills the first fields and init() creates the
 * subsystems; the engine's frame loop calls update() and the renderer calls draw().
 */
public final class GameState {
    public static int mode;
    public static String clientId;
    public static String version;
    public static Activity activity;

    public static SessionState session;
    public static MenuScene menu;
    public static final ThreadPool threads = new ThreadPool();
    public static final Object lock = new Object();
    public static Profile profile;
    public static CloudSave cloud;
    public static Store store;
    public static Overlay overlay;
    public static InputManager input;
    public static ContentManager resources;
    public static GameRenderer renderer;
    public static Engine engine;
    public static SceneFlow flow = new SceneFlow();
    public static float timeScale = 1f;

    private GameState() {
    }

    public static void init() {
        profile = new Profile(activity);
        // With no saved chapter, as on a first run, progress starts at -1.
        ChapterProgress.reached = profile.values.getOrDefault("chapter", -1);
        cloud = new CloudSave();
        store = new Store();
        overlay = new Overlay();
        input = new InputManager();
        renderer = new GameRenderer();
        resources = new ContentManager();
        // The renderer is the font batch's listener, so it has to exist before this call.
        resources.load("Font", "Interface/Font/Font.cbin", renderer);
        Audio.init();
        engine = new Engine(activity, renderer);
        // Started last because each frame calls update(), which needs resources to exist.
        engine.start();
    }

    /** One frame of game time: the session's current scene and the menu advance by delta ms. */
    public static void update(float delta) {
        resources.update(delta);
        session.update(delta);
        menu.update(delta);
    }

    public static void draw(GameRenderer target) {
        // No screen may be current; the menu is drawn after it, so over it.
        MenuScene current = session.current;
        if (current != null) {
            current.render(target);
        }
        menu.render(target);
    }

    public static void pauseAll() {
        session.enabled = false;
        engine.release();
    }

    public static void resumeAll() {
        session.enabled = true;
        input.enabled = true;
        // Input is re-enabled here; Audio.init only rebuilds a released pool, and start() does
        // nothing while the loop is running.
        resources.onAttach();
        Audio.init();
        engine.start();
    }
}
