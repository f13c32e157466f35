package app.scene;

import app.character.PlayerCharacter;
import controls.ControlHost;

/**
 * The sprite set of a fighter made of effect groups.
 */
public final class SceneContext extends ControlHost {
    public SceneContext(PlayerCharacter world) {
        super(world);
    }
}
