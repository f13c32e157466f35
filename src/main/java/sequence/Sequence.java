package sequence;

import android.view.KeyEvent;
import android.view.MotionEvent;

import app.story2.StoryScene;
import layer.ColorOverlay;
import layer.SheetSprite;
import layer.SpriteAnimation;
import story.Script;
import story.StoryPlayer;
import storyline.Page;
import storyline.PageBuilder;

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

    /**
     * Appends the title card: the memory sheet's image fading in on white under the title text,
     * then a moment of white.
     */
    public static void appendTitleCard(StoryScene scene, Script script, String path, String text) {
        PageBuilder card = new PageBuilder();
        card.attach(scene);
        card.autoAdvance = true;
        ColorOverlay white = new ColorOverlay();
        white.fill(-1);
        card.addLayer(white.build());
        SheetSprite memory = new SheetSprite(false);
        memory.sheetPath = path;
        memory.sprite = 1;
        memory.place(427f, 130f, 1f, 0f);
        memory.hold(1000f);
        memory.fadeIn(2000f);
        card.addLayer(memory.build());
        card.addCaption(text);
        card.setHoldTime(5000f);
        card.setFadeOut(1000f);
        script.addPage(new Page(card));
        PageBuilder blank = new PageBuilder();
        blank.attach(scene);
        ColorOverlay after = new ColorOverlay();
        after.fill(-1);
        blank.addLayer(after.build());
        blank.setHoldTime(1000f);
        script.addPage(new Page(blank));
    }

    /**
     * Appends the lead-in: the six memories appear one after another, each shown whole (entry 1
     * of its sheet) when level is above its threshold and veiled (entry 0) otherwise.
     */
    public static void appendLeadIn(StoryScene scene, Script script, int level) {
        String[] names = {"Kyouki", "Itami", "Shinrou", "Kenta", "Hitan", "Isamu"};
        int[] thresholds = {8, 6, 5, 3, 2, 1};
        PageBuilder memories = new PageBuilder();
        memories.attach(scene);
        memories.autoAdvance = true;
        for (int i = 0; i < names.length; i++) {
            SheetSprite memory = new SheetSprite(false);
            memory.sheetPath = "Story/" + names[i] + "Memory/" + names[i] + "Memory.cbin";
            memory.sprite = level > thresholds[i] ? 1 : 0;
            memory.place(77f + 140f * i, 160f, 0.5f, 0f);
            memory.hold(800f * i);
            memory.fadeIn(600f);
            memories.addLayer(memory.build());
        }
        memories.setHoldTime(6000f);
        memories.setFadeOut(500f);
        script.addPage(new Page(memories));
    }
}
