package dialog;

import app.story.StoryScene;
import layer.SpriteLayer;
import storyline.Page;
import storyline.PageBuilder;

/**
 * A story page built under the track names: its layers are added with add, setPriority sets its
 * music, setName its caption, setDuration its fade-in, setLength its end hold and setHold its hold.
 */
public class DialogTrack extends PageBuilder {
    public void setScene(StoryScene scene) {
        attach(scene);
    }

    public void setDuration(float ms) {
        setFadeIn(ms);
    }

    public void setPriority(int music) {
        setMusic(music);
    }

    public void add(SpriteLayer layer) {
        addLayer(layer);
    }

    public void setName(String caption) {
        addCaption(caption);
    }

    public void setLength(float ms) {
        setEndHold(ms);
    }

    public void setHold(float ms) {
        setHoldTime(ms);
    }

    public Page build() {
        return new Page(this);
    }
}
