/*
 * Stops the poster's panel; UiThreadPoster runs it on the UI thread.
 */
package com.mg.swippyswipe.game.multiplayer;

class PanelUpdater implements Runnable {
    final UiThreadPoster poster;

    PanelUpdater(UiThreadPoster p) {
        poster = p;
    }

    @Override
    public void run() {
        poster.panel.stop();
    }
}
