package story;

import app.menu.MenuScene;
import app.story.StoryScene;

/** What a story scene plays: it begins once the scene's content is in and takes the scene's input. */
public class StoryPlayer extends MenuScene {
    public StoryScene owner;

    public void begin() {
    }
}
