package hud;

/** Told when the skip control is pressed and released. */
public interface SkipHandler {
    void onSkipPressed();

    void onSkipReleased();
}
