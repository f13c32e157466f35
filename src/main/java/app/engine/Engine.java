package app.engine;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.TaltaBex.KonsuiFighter.R;
import com.taltabex.aeaeaengine.graphics.GameRenderer;

import app.core.GameState;

/**
 * Runs the game on its GL view: a frame loop on the main thread advances the game by the time
 * since the last frame, about sixty times a second, and the view's renderer draws it.
 */
public class Engine implements Runnable {
    /** The layout holding the game's GL view. */
    public static final int aeaea_layout = R.layout.aeaea_layout;
    public static final long FRAME_MS = 16;

    public final GLSurfaceView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;
    public long lastFrame;

    public Engine(Activity activity, GameRenderer renderer) {
        view = activity.findViewById(R.id.game_view);
        view.setRenderer(renderer);
        view.setOnTouchListener((touched, event) -> GameState.input.handleTouch(event));
    }

    public void start() {
        if (!running) {
            running = true;
            lastFrame = SystemClock.uptimeMillis();
            view.onResume();
            handler.postDelayed(this, FRAME_MS);
        }
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        GameState.update(now - lastFrame);
        lastFrame = now;
        view.requestRender();
        handler.postDelayed(this, FRAME_MS);
    }

    public void release() {
        if (running) {
            running = false;
            handler.removeCallbacks(this);
            view.onPause();
        }
    }
}
