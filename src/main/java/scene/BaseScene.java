package scene;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.content.ContentListener;
import app.core.GameState;
import app.launch.StateSpec;
import app.menu.MenuScene;
import app.params.ParamSet;
import flow.SceneFlow;
import transition.Transition;

/**
 * A scene of the story flow: configured from the flow's scene and the values handed to it, then
 * started; status stays -1 until it is ready to play. It draws each frame through draw(delta).
 */
public class BaseScene extends MenuScene implements ContentListener {
    public Transition transition = new Transition();
    public int status = -1;
    float lastDelta;

    /** Configures a scene for a spec, with the flow's current scene if it runs in the flow, and starts it. */
    public static BaseScene open(BaseScene scene, StateSpec spec) {
        SceneFlow flow = GameState.flow;
        scene.configure(flow.currentIndex > -1 ? flow.scenes.get(flow.currentIndex) : null, spec.params);
        scene.start();
        return scene;
    }

    public void configure(SceneInfo info, ParamSet params) {
    }

    public void start() {
        visible = true;
        status = -1;
    }

    public void setReady(boolean ready) {
        status = ready ? 0 : -1;
    }

    @Override
    public void update(float delta) {
        lastDelta = delta;
    }

    public void draw(float delta) {
    }

    @Override
    public void render(GLRenderer renderer) {
        draw(lastDelta);
    }

    @Override
    public void onContentReady(String name, int[] ids) {
    }

    /** Leaving the scene drops the input handlers it registered. */
    @Override
    public void shutdown() {
        super.shutdown();
        GameState.input.clear();
    }
}
