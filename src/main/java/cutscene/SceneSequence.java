package cutscene;

import app.story.StoryScene;
import layer.SpriteAnimation;
import layer.SpriteLayer;
import sequence.Sequence;
import story.Script;
import storyline.Page;
import storyline.PageBuilder;

/** A sequence of dialogue or memory pages; or, built with a tile, that character tile's card. */
public class SceneSequence extends Sequence {
    public SceneSequence() {
    }

    /** A card: the scene's character tile rises in, holds and fades. */
    public SceneSequence(StoryScene scene, int tile) {
        PageBuilder card = new PageBuilder();
        card.attach(scene);
        card.autoAdvance = true;
        SpriteAnimation portrait = new SpriteAnimation();
        portrait.ids = scene.tileIds;
        portrait.sprite = tile;
        portrait.place(427f, 100f, 1f, 0f);
        portrait.beginParallel();
        portrait.fadeIn(500f);
        portrait.moveTo(427f, 140f, 500f);
        portrait.endParallel();
        portrait.hold(2500f);
        portrait.fadeOut(500f);
        card.addLayer(new SpriteLayer(portrait));
        Script script = new Script();
        script.addPage(new Page(card));
        setScript(script);
    }
}
