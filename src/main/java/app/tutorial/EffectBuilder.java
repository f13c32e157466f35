package app.tutorial;

/** Builds a screen's effects; a screen takes one when it is made. */
public class EffectBuilder {
}
