package clip;

/**
 * A clip that plays as part of an action (as opposed to a cut-scene clip); the fight context
 * holds the active one.
 */
public class ActionClip {
}
