package androidx.appcompat.widget;

import anim.Clip;
import anim.FadeBuilder;
import dialog.DialogTrack;
import layer.SpriteLayer;

import app.threads.BitReader;

/**
 * The game's random-range helper and the story tracks' chain helpers (its name is the one the
 * code imports; it is not AndroidX).
 */
public final class h0_2 {
    private h0_2() {
    }

    /** A value from base up to base + range, drawn from the reader. */
    public static float c(BitReader reader, float base, float range) {
        return base + reader.nextFloat() * range;
    }

    /** Adds a built fade to the track and starts the next: a shadow of color shifted by (x, y). */
    public static FadeBuilder n(DialogTrack track, SpriteLayer built, float x, float y, int color) {
        track.add(built);
        FadeBuilder next = new FadeBuilder();
        next.setShadow(color, x, y);
        return next;
    }

    /** Sets a fade's times as the track does where it builds one by hand, and builds it. */
    public static SpriteLayer o(FadeBuilder fade, float duration, float more, float offset, float delay) {
        fade.setDuration(duration);
        fade.setDuration(more);
        fade.setOffset(offset);
        fade.setDelay(delay);
        return fade.build();
    }

    /** Adds a built clip to the track and starts the next, showing the given source. */
    public static Clip p(DialogTrack track, SpriteLayer built, int source) {
        track.add(built);
        Clip next = new Clip(1);
        next.setSource(source);
        return next;
    }

    /** Flashes a clip: after wait ms it takes alpha shown for hold ms, then alpha after; then builds it. */
    public static SpriteLayer q(Clip clip, float wait, float shown, float hold, float after) {
        clip.hold(wait);
        clip.setAlpha(shown);
        clip.hold(hold);
        clip.setAlpha(after);
        return clip.build();
    }
}
