package flow;

import java.util.ArrayList;

import app.core.GameState;
import app.launch.StateSpec;
import scene.SceneInfo;

/**
 * The run of story scenes: currentIndex is the scene playing (-1 outside the flow). advance opens
 * the next scene, or leaves for state 2 after the last one or outside the flow; the new screen
 * opens on the session's next update. Input handlers go on the current layer.
 */
public class SceneFlow {
    public static int currentLayer, nextLayer = 1;
    public int currentIndex = -1;
    public final ArrayList<SceneInfo> scenes = new ArrayList<>();

    public void advance() {
        if (currentIndex > -1 && currentIndex + 1 < scenes.size()) {
            GameState.session.pending.add(scenes.get(++currentIndex).spec);
        } else {
            exitTo(2);
        }
    }

    /** Leaves the flow for the screen of the given mode. */
    public void exitTo(int mode) {
        currentIndex = -1;
        StateSpec spec = new StateSpec();
        spec.mode = mode;
        GameState.session.pending.add(spec);
    }
}
