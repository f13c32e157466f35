package app.engine;

import android.media.AudioAttributes;
import android.media.SoundPool;

/** The game's sound pool, made at start and released when the activity stops. */
public final class Audio {
    public static SoundPool sounds;

    private Audio() {
    }

    public static void init() {
        if (sounds == null) {
            sounds = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        }
    }

    public static void release() {
        if (sounds != null) {
            sounds.release();
            sounds = null;
        }
    }

    public static void pause() {
        if (sounds != null) {
            sounds.autoPause();
        }
    }

    public static void resume() {
        if (sounds != null) {
            sounds.autoResume();
        }
    }

    /** Sound ids by cue name; a cue with no loaded sound plays nothing. */
    public static final java.util.HashMap<String, Integer> cues = new java.util.HashMap<>();

    /** Plays the sound of cue (for the action label), looping while loop. */
    public static void play(String label, String cue, boolean loop, boolean now) {
        Integer id = cues.get(cue);
        if (sounds != null && id != null && now) {
            sounds.play(id, 1.0f, 1.0f, 0, loop ? -1 : 0, 1.0f);
        }
    }
}
