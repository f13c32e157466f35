package sequence;

import android.view.KeyEvent;
import android.view.MotionEvent;

import layer.SpriteAnimation;
import story.Script;
import story.StoryPlayer;
import storyline.Page;

/**
 * Plays a script's pages in turn once its sheet is loaded, with the portraits standing on its
 * stage; a press (confirm key or tap) moves the shown page on. finished is set after the last page.
 */
public class Sequence extends StoryPlayer {
    public boolean finished;
    public Script script;
    public int index;
    /** The portraits standing left and right. */
    public final SpriteAnimation[] actors = new SpriteAnimation[2];

    public void setScript(Script script) {
        this.script = script;
    }

    @Override
    public void begin() {
        index = 0;
        if (script != null) {
            script.load();
        }
        if (script == null || script.pages.isEmpty()) {
            finished = true;
        } else {
            current().setStage(actors);
        }
    }

    /** The page being played, or null. */
    public Page current() {
        return finished || script == null ? null : script.pages.get(index);
    }

    @Override
    public void update(float delta) {
        Page page = current();
        if (page == null || !script.isReady()) {
            return;
        }
        page.update(delta);
        for (SpriteAnimation actor : actors) {
            if (actor != null && page.phase > 0) {
                actor.update(delta);
            }
        }
        if (page.isDone()) {
            if (++index < script.pages.size()) {
                current().setStage(actors);
            } else {
                finished = true;
            }
        }
    }

    public void draw(float delta) {
        Page page = current();
        if (page != null) {
            page.draw(script.ids, actors);
        }
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        boolean confirm = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_SPACE;
        if (!confirm || owner.isPaused()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && current() != null) {
            current().press();
        }
        return true;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (owner.isPaused() || event.getAction() != MotionEvent.ACTION_UP || current() == null) {
            return false;
        }
        current().press();
        return true;
    }
}
