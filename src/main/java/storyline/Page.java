package storyline;

import java.util.ArrayList;
import java.util.HashMap;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.core.GameState;
import app.story.StoryScene;
import app.timing.Timer;
import layer.SpriteAnimation;
import layer.SpriteLayer;
import story.Script;

/**
 * One page of a story script. After its start delay it fades in, shows its lines one at a time
 * (each going on after its time when the page advances by itself, else on a press; a page with no
 * lines holds until its hold time and its layers have run), holds its end, then fades out.
 */
public class Page {
    /** Speaker ids of the story's lines and who they are. */
    public static final HashMap<Integer, String> speakerNames = new HashMap<>();

    static {
        String[] names = {"Hitan", "Hitan", "Isamu", "Isamu", null, null, "Kyouki", "Kyouki", null, null,
            "Shinrou", "Shinrou"};
        for (int id = 0; id < names.length; id++) {
            if (names[id] != null) {
                speakerNames.put(id, names[id]);
            }
        }
        for (int id = 20; id <= 24; id++) {
            speakerNames.put(id, "Ayumu");
        }
        speakerNames.put(35, "Baku");
        speakerNames.put(36, "Baku");
    }

    /** A line: wait 0 follows the page, 1 waits for a press, 2 goes on after its time. */
    static final class Line {
        final int speaker, wait, sound;
        final String name, text;
        final boolean right;
        final float time;

        Line(int speaker, String name, String text, boolean right, float time, int wait, int sound) {
            this.speaker = speaker;
            this.name = name;
            this.text = text;
            this.right = right;
            this.time = time;
            this.wait = wait;
            this.sound = sound;
        }
    }

    final StoryScene scene;
    public final ArrayList layers = new ArrayList();
    final ArrayList<Line> lines;
    final ArrayList<float[]> sounds, stage;
    final boolean autoAdvance, dialog, dialogHidden, skippable;
    /** The page's own sheet, drawn from in place of the script's; null draws from the script's. */
    final Script sheet;
    /** A wait added after the end hold, or null. */
    public Timer timer;
    final int backdrop;
    public final int music;
    final float musicVolume, startDelay, holdTime, endHold;
    public float fadeIn, fadeOut;
    /** Drawn behind the page: the narration's backdrop. */
    public SpriteLayer backdropLayer;

    /** 0 start delay, 1 fade-in, 2 lines or hold, 3 end hold, 4 fade-out, 5 done. */
    public int phase;
    public int line;
    /** Ms since the page started (after its delay), and since its phase began. */
    public float time, phaseTime, waited;
    /** The last sound cue reached. */
    public int lastSound = -1;
    int nextSound;

    public Page(PageBuilder builder) {
        scene = builder.scene;
        // Deeper layers are drawn first; equal depths keep the order they were added in.
        layers.addAll(builder.layers);
        layers.sort((a, b) -> ((SpriteLayer) b).animation.depth - ((SpriteLayer) a).animation.depth);
        lines = builder.lines;
        sounds = builder.sounds;
        sounds.sort((a, b) -> Float.compare(a[0], b[0]));
        stage = builder.stage;
        autoAdvance = builder.autoAdvance;
        dialog = builder.dialog;
        dialogHidden = builder.dialogHidden;
        skippable = builder.skippable;
        sheet = builder.dialogPath == null ? null : new Script();
        if (sheet != null) {
            sheet.path = builder.dialogPath;
        }
        backdrop = builder.backdrop;
        music = builder.music;
        musicVolume = builder.musicVolume;
        fadeIn = builder.fadeIn;
        fadeOut = builder.fadeOut;
        startDelay = builder.startDelay;
        holdTime = builder.holdTime;
        endHold = builder.endHold;
    }

    public boolean isDone() {
        return phase == 5;
    }

    /** Puts the page's portraits on the stage of slots left and right. */
    public void setStage(SpriteAnimation[] actors) {
        for (float[] change : stage) {
            int slot = change[2] > 0 ? 1 : 0;
            float home = slot == 0 ? 200f : 654f, off = slot == 0 ? -200f : 1054f;
            if (change[0] == DialogBuilder.CLEAR) {
                actors[0] = actors[1] = null;
                continue;
            }
            SpriteAnimation actor = new SpriteAnimation();
            actor.ids = scene.tileIds;
            actor.sprite = (int) change[1];
            actor.mirrored = change[2] == 1;
            if (change[0] == DialogBuilder.SHOW) {
                actor.place(home, 0f, 1f, 1f);
            } else {
                boolean enters = change[0] == DialogBuilder.ENTER;
                actor.place(enters ? off : home, 0f, 1f, 1f);
                actor.hold(change[3]);
                actor.moveTo(enters ? home : off, 0f, 500f);
            }
            actors[slot] = actor;
        }
    }

    public void update(float delta) {
        if (sheet != null) {
            sheet.load();
        }
        if (phase == 0) {
            if ((waited += delta) < startDelay) {
                return;
            }
            phase = 1;
        }
        time += delta;
        phaseTime += delta;
        float length = 0;
        for (Object layer : layers) {
            SpriteLayer each = (SpriteLayer) layer;
            each.update(delta);
            float run = each.animation.duration();
            length = run < Float.POSITIVE_INFINITY ? Math.max(length, run) : length;
        }
        while (nextSound < sounds.size() && sounds.get(nextSound)[0] <= time) {
            lastSound = (int) sounds.get(nextSound++)[2];
        }
        if (phase == 1 && phaseTime >= fadeIn) {
            next(2);
            cue();
        }
        if (phase == 2) {
            if (lines.isEmpty()) {
                if (time >= Math.max(fadeIn, 0) + holdTime && time >= length) {
                    next(3);
                }
            } else {
                Line shown = lines.get(line);
                if (!waits(shown) && phaseTime >= readingTime(shown)) {
                    press();
                }
            }
        }
        if (phase == 3 && phaseTime >= endHold && (timer == null || timer.run(delta))) {
            next(4);
        }
        if (phase == 4 && phaseTime >= fadeOut) {
            phase = 5;
        }
    }

    void next(int phase) {
        this.phase = phase;
        phaseTime = 0;
    }

    void cue() {
        if (phase == 2 && !lines.isEmpty() && lines.get(line).sound >= 0) {
            lastSound = lines.get(line).sound;
        }
    }

    boolean waits(Line shown) {
        return shown.wait == 1 || shown.wait == 0 && !autoAdvance;
    }

    float readingTime(Line shown) {
        return shown.time > 0 ? shown.time : shown.wait == 2 ? 0 : holdTime > 0 ? holdTime : 1500f + 40f * shown.text.length();
    }

    /** A press shows the next line, or ends the lines after the last; a skippable page with none ends its hold. */
    public void press() {
        if (phase != 2 || lines.isEmpty() && !skippable) {
            return;
        }
        phaseTime = 0;
        if (line + 1 < lines.size()) {
            line++;
            cue();
        } else {
            next(3);
        }
    }

    public float alpha() {
        switch (phase) {
            case 1:
                return fadeIn > 0 ? Math.min(1f, phaseTime / fadeIn) : 1f;
            case 2:
            case 3:
                return 1f;
            case 4:
                return fadeOut > 0 ? Math.max(0f, 1f - phaseTime / fadeOut) : 0f;
            default:
                return 0f;
        }
    }

    /** The line being shown, or null. */
    public String text() {
        return phase >= 2 && phase <= 4 && !lines.isEmpty() ? lines.get(line).text : null;
    }

    /** Who says the line being shown, or null. */
    public String speaker() {
        return text() == null ? null : lines.get(line).name;
    }

    public void draw(int[] ids, SpriteAnimation[] actors) {
        float shown = alpha();
        if (shown <= 0) {
            return;
        }
        GLRenderer renderer = GameState.renderer;
        ids = sheet == null ? ids : sheet.ids;
        if (backdropLayer != null) {
            backdropLayer.draw(ids, shown);
        }
        if (ids != null && backdrop >= 0 && backdrop < ids.length) {
            renderer.drawRegionScaled(ids[backdrop], 427f, 0f, 1f, shown, false);
        }
        for (Object layer : layers) {
            ((SpriteLayer) layer).draw(ids, shown);
        }
        for (SpriteAnimation actor : actors) {
            if (actor != null) {
                actor.draw(ids, shown);
            }
        }
        String text = text();
        if (text == null || dialogHidden) {
            return;
        }
        int[] box = scene.dialogIds;
        if (dialog && box != null && box.length > 1) {
            renderer.drawRegionScaled(box[0], 427f, 0f, 1f, shown, false);
            Line speaking = lines.get(line);
            if (speaking.name != null && renderer.fonts != null) {
                renderer.drawRegionScaled(box[1], speaking.right ? 654f : 200f, 120f, 1f, shown, false);
                renderer.drawTextCentered(speaking.right ? 654f : 200f, 130f, 0.5f, -1, speaking.name);
            }
        } else {
            renderer.drawRegionQuad(0x99000000, 0f, 0f, 854f, 110f, false, 0x99000000);
        }
        if (renderer.fonts != null) {
            renderer.drawWrappedTextSimple(text, 40f, 90f, 40f, 814f, 0.5f, -1);
        }
    }
}
