package app.effect;

import controls.ControlGroup;

/**
 * A group of effects, run and spawned like any control group.
 */
public final class EffectGroup extends ControlGroup {
    public final Effect[] effects;

    public EffectGroup(Effect[] effects, boolean shared) {
        super(effects, shared);
        this.effects = effects;
    }
}
