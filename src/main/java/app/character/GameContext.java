package app.character;

import app.layers.LayerSet;
import app.threads.BitReader;
import battle.Battle;

/**
 * What the fighters of one fight share: the random source (input), the frame counter, the draw
 * layers (scene), the battle, the clip playing, and the stage.
 */
public final class GameContext {
    public final BitReader input = new BitReader();
    public int frameCount;
    public final LayerSet scene = new LayerSet();
    public final Battle battle = new Battle();
    public Object activeClip;
    public final Stage stage = new Stage();

    public void update(float delta) {
        frameCount++;
    }

    public void draw(float delta) {
        scene.draw(delta);
    }
}
