package storyline;

import java.util.ArrayList;

import app.story.StoryScene;
import layer.SpriteLayer;

/** Gathers one story page: its layers, lines, music and timing (ms, scaled by timeScale). */
public class PageBuilder {
    /** Scales every time the builder is given. */
    public static float timeScale = 1f;

    /** Lines go on by themselves when set; otherwise each waits for a press. */
    public boolean autoAdvance;
    /** A press ends a page with no lines before its hold and layers have run. */
    public boolean skippable;
    /** The sheet the page's layers are drawn from, in place of the script's. */
    public String dialogPath;
    public ArrayList layers = new ArrayList();
    StoryScene scene;
    boolean dialog, dialogHidden;
    int backdrop = -1, music = -1;
    float musicVolume = 1f;
    /** -1 leaves the fade to the script. */
    float fadeIn = -1f, fadeOut = -1f, startDelay, holdTime, endHold;
    final ArrayList<float[]> sounds = new ArrayList<>();
    final ArrayList<Page.Line> lines = new ArrayList<>();
    /** Stage changes: {kind, portrait, side (1 = right), delay}. */
    final ArrayList<float[]> stage = new ArrayList<>();

    public void attach(StoryScene scene) {
        this.scene = scene;
    }

    public void setMusic(int id) {
        playMusic(id, 1f);
    }

    public void playMusic(int id, float volume) {
        music = id;
        musicVolume = volume;
    }

    public void addSound(float delay, float volume, int id, boolean loop) {
        sounds.add(new float[] {delay * timeScale, volume, id, loop ? 1 : 0});
    }

    public void cueSound(int id, float delay) {
        addSound(delay, 1f, id, false);
    }

    public void setFadeIn(float ms) {
        fadeIn = ms * timeScale;
    }

    public void setFadeOut(float ms) {
        fadeOut = ms * timeScale;
    }

    public void setStartDelay(float ms) {
        startDelay = ms * timeScale;
    }

    public void setHoldTime(float ms) {
        holdTime = ms * timeScale;
    }

    public void setEndHold(float ms) {
        endHold = ms * timeScale;
    }

    public void addLayer(SpriteLayer layer) {
        layers.add(layer);
    }

    public void addLine(int speaker, String text) {
        lines.add(new Page.Line(speaker, Page.speakerNames.get(speaker), text, false, 0f, 0, -1));
    }

    public void addCaption(String text) {
        lines.add(new Page.Line(-1, null, text, false, 0f, 0, -1));
    }
}
