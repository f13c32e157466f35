package widgets;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import app.tutorial.BaseScreen;
import gfx.ColorUtils;

/**
 * A row of the fighters to choose from, ids 0 to 8 (labelled by number). A new choice slides in
 * for a moment (isAnimating). partner is the select chosen before this one; its fighter shows
 * above this one's.
 */
public class FighterSelect extends MenuWidget {
    public FighterSelect partner;
    public ButtonBar buttonBar;
    public float animation;

    public FighterSelect(BaseScreen screen, int[] resources) {
        super(screen, resources, 427f, 240f);
        addRow("FIGHTER");
    }

    @Override
    public void choose(int i) {
        super.choose(i);
        animation = 300f;
    }

    @Override
    public void reset() {
        super.reset();
        animation = 0f;
    }

    public void setCursor(int i) {
        choose(i);
    }

    public int getSelection() {
        return selectedIndex;
    }

    public boolean isAnimating() {
        return animation > 0f;
    }

    /** Confirm and the second button while a fighter is chosen; back and the fourth always. */
    public void updateButtons() {
        buttonBar.setButtons(selectedIndex > -1, selectedIndex > -1, true, true);
    }

    @Override
    public void update(float delta) {
        animation = Math.max(0f, animation - delta);
    }

    @Override
    public void render(GLRenderer renderer, float screenAlpha) {
        super.render(renderer, screenAlpha);
        int color = ColorUtils.withAlpha(-1, alpha * screenAlpha);
        float slide = animation / 10f;
        if (selectedIndex > -1) {
            String text = "fighter " + (selectedIndex + 1);
            renderer.drawTextInternal(text, x + slide, y + 80f, 0.8f, color, text.length(), true, 1);
        }
        if (partner != null && partner.selectedIndex > -1) {
            String text = "vs fighter " + (partner.selectedIndex + 1);
            renderer.drawTextInternal(text, x, y + 130f, 0.5f, color, text.length(), true, 1);
        }
    }
}
