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
}
