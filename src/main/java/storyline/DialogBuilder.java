package storyline;

import app.story.StoryScene;

/**
 * A dialogue page: a backdrop from the script's sheet, portraits (character tiles) standing left
 * and right, and lines in the dialogue box. The portraits stay on stage from page to page until
 * cleared or sent off.
 */
public class DialogBuilder extends PageBuilder {
    static final int CLEAR = 0, SHOW = 1, ENTER = 2, EXIT = 3;

    public void attachDialog(StoryScene scene) {
        attach(scene);
        dialog = true;
    }

    public void setBackdrop(int entry) {
        backdrop = entry;
    }

    public void clearStage() {
        stage.add(new float[] {CLEAR, 0, 0, 0});
    }

    public void showLeft(int portrait) {
        stage.add(new float[] {SHOW, portrait, 0, 0});
    }

    /** flags 0 turns the portrait to face left, as the right side does. */
    public void showRight(int portrait, short flags) {
        stage.add(new float[] {SHOW, portrait, flags == 0 ? 1 : 2, 0});
    }

    public void enterLeft(int portrait, float delay) {
        stage.add(new float[] {ENTER, portrait, 0, delay * timeScale});
    }

    public void enterRight(int portrait, float delay, short flags) {
        stage.add(new float[] {ENTER, portrait, flags == 0 ? 1 : 2, delay * timeScale});
    }

    public void exitRight(int portrait, float delay) {
        stage.add(new float[] {EXIT, portrait, 1, delay * timeScale});
    }

    public void sayLeft(int speaker, String text) {
        addLine(speaker, text);
    }

    public void sayRight(int speaker, String text) {
        lines.add(new Page.Line(speaker, Page.speakerNames.get(speaker), text, true, 0f, 0, -1));
    }

    /**
     * A line with its own name and sound: after delay ms it goes on by itself, unless it waits
     * for a press. The two layout numbers before the sound are not used by this build.
     */
    public void addVoicedLine(int speaker, boolean right, String name, String text, float delay, boolean waits,
            int box, int style, int sound) {
        lines.add(new Page.Line(speaker, name, text, right, delay, waits ? 1 : 2, sound));
    }

    public void hideDialog() {
        dialogHidden = true;
    }

    public Page build() {
        return new Page(this);
    }
}
