package scene;

import app.launch.StateSpec;

/** A scene of the story flow: its id and the spec that opens it. */
public class SceneInfo {
    public final int id;
    public final StateSpec spec;

    public SceneInfo(int id, StateSpec spec) {
        this.id = id;
        this.spec = spec;
    }
}
