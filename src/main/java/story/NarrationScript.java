package story;

import layer.SpriteLayer;
import storyline.Page;

/** A narrated script: every page shows over its backdrop and fades by the script's times unless it sets its own. */
public class NarrationScript extends Script {
    public SpriteLayer backdrop;
    public float fadeInTime, fadeOutTime;

    public void appendPage(Page page) {
        page.backdropLayer = backdrop;
        page.fadeIn = page.fadeIn < 0 ? fadeInTime : page.fadeIn;
        page.fadeOut = page.fadeOut < 0 ? fadeOutTime : page.fadeOut;
        addPage(page);
    }
}
