/*
 * Holds one looping MediaPlayer for the main theme behind a lazily created shared instance, with a
 * global enabled flag that gates playback. getInstance must run before play, pause or setEnabled,
 * which all reach the player through the static instance.
 */
package com.mg.swippyswipe.menu;

import android.content.Context;
import android.media.MediaPlayer;

import com.mg.swippyswipe.R;

public class MusicPlayer {

  private MediaPlayer player;
  private static MusicPlayer instance;

  public static boolean enabled = true;

  public MusicPlayer(Context context) {
    this.player = MediaPlayer.create(context, R.raw.main_theme);
  }

  public static MusicPlayer getInstance(Context context) {
    if (instance == null) { instance = new MusicPlayer(context); }
    return instance;
  }

  public static void play() {
    // Starts only when enabled and not already playing, so repeated calls never restart the track
    // from the beginning.
    if (enabled && !instance.player.isPlaying()) {
      try {
        instance.player.setLooping(true);
        instance.player.start();
      } catch (NullPointerException ex) {}
    }
  }

  public static void setEnabled(final boolean enable) {
    enabled = enable;
    if (enabled) {
      play();
    } else {
      if (instance.player.isPlaying()) instance.player.pause();
    }
  }

  public static void pause() {
    if (enabled) {
      try {
        instance.player.pause();
      } catch (NullPointerException ex) {}
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }
}
