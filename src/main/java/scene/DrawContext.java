package scene;

import app.character.PlayerCharacter;
import controls.ControlGroup;
import controls.ControlHost;

/**
 * The sprite set of a fighter whose controls draw from content sheet number sheet.
 */
public final class DrawContext extends ControlHost<ControlGroup> {
    public final int sheet;

    public DrawContext(PlayerCharacter world, int sheet) {
        super(world);
        this.sheet = sheet;
    }
}
