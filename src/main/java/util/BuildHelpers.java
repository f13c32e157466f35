package util;

import anim.Clip;
import anim.FadeBuilder;
import dialog.DialogTrack;
import layer.SpriteLayer;

import app.threads.BitReader;

/** The game's random-range helper and the story tracks' chain helpers. */
public final class BuildHelpers {
    private BuildHelpers() {
    }

    /** A value from base up to base + range, drawn from the reader. */
    public static float randomRange(BitReader reader, float base, float range) {
        return base + reader.nextFloat() * range;
    }

    /** Adds a built fade to the track and starts the next: a shadow of color shifted by (x, y). */
    public static FadeBuilder addAndNextFade(DialogTrack track, SpriteLayer built, float x, float y, int color) {
        track.add(built);
        FadeBuilder next = new FadeBuilder();
        next.setShadow(color, x, y);
        return next;
    }

    /** Sets a fade's times as the track does where it builds one by hand, and builds it. */
    public static SpriteLayer buildFade(FadeBuilder fade, float duration, float more, float offset, float delay) {
        fade.setDuration(duration);
        fade.setDuration(more);
        fade.setOffset(offset);
        fade.setDelay(delay);
        return fade.build();
    }

    /** Adds a built clip to the track and starts the next, showing the given source. */
    public static Clip addAndNextClip(DialogTrack track, SpriteLayer built, int source) {
        track.add(built);
        Clip next = new Clip(1);
        next.setSource(source);
        return next;
    }

    /** Flashes a clip: after wait ms it takes alpha shown for hold ms, then alpha after; then builds it. */
    public static SpriteLayer buildFlash(Clip clip, float wait, float shown, float hold, float after) {
        clip.hold(wait);
        clip.setAlpha(shown);
        clip.hold(hold);
        clip.setAlpha(after);
        return clip.build();
    }
}
