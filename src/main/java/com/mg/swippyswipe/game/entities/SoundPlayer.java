/*
 * Singleton that is created on first request and loads six note clips and a pop clip into a
 * SoundPool. Callers play a clip by passing one of the static indices note0 to note5 or pop.
 * Playback is skipped while the static enabled flag is false, and that flag is shared by every
 * caller.
 */
package com.mg.swippyswipe.game.entities;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.mg.swippyswipe.R;

public class SoundPlayer {
    /**
     * These are keys into soundIds, not SoundPool ids; play maps each one to the id that
     * SoundPool.load returned for it.
     */
    public static int note0 = 0;
    public static int note1 = 1;
    public static int note2 = 2;
    public static int note3 = 3;
    public static int note4 = 4;
    public static int note5 = 5;
    public static int pop = 6;

    public static boolean enabled = true;

    private AudioManager audioManager;
    private SoundPool soundPool;
    private SparseArray soundIds;

    public SoundPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The pool allows up to 10 simultaneous streams on the music stream type; the last
        // argument is the sample-rate converter quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseArray();

        soundIds.put(note0, soundPool.load(context, R.raw.note0, 1));
        soundIds.put(note1, soundPool.load(context, R.raw.note1, 1));
        soundIds.put(note2, soundPool.load(context, R.raw.note2, 1));
        soundIds.put(note3, soundPool.load(context, R.raw.note3, 1));
        soundIds.put(note4, soundPool.load(context, R.raw.note4, 1));
        soundIds.put(note5, soundPool.load(context, R.raw.note5, 1));

        soundIds.put(pop, soundPool.load(context, R.raw.pop, 1));
    }

    private static SoundPlayer player;

    /**
     * The first call's context builds the player; later calls return that same player and ignore
     * their context.
     */
    public static SoundPlayer getInstance(Context context) {
        if (player == null) {
            player = new SoundPlayer(context);
        }
        return player;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void play(int sound) {
        if (enabled) {
            // Both channels get the current music stream volume, with priority 1, no loop and
            // normal rate 1.
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only the seven indices put in the constructor are mapped. Any other index returns
            // null, and unboxing null throws a NullPointerException.
            soundPool.play((Integer) soundIds.get(sound), streamVolume, streamVolume, 1, 0, 1f);
        }
    }
}
