package app.scene;

import app.character.PlayerCharacter;
import app.effect.EffectGroup;
import controls.ControlHost;

/**
 * The sprite set of a fighter made of effect groups.
 */
public final class SceneContext extends ControlHost<EffectGroup> {
    public SceneContext(PlayerCharacter world) {
        super(world);
    }
}
