package com.mg.swippyswipe.game.multiplayer;

/**
 * Handed to the stop button; when run, it stops the panel from the UI thread.
 */
class UiThreadPoster implements Runnable {
    final GameMultiplayerPanel panel;

    UiThreadPoster(GameMultiplayerPanel g) {
        panel = g;
    }

    @Override
    public void run() {
        panel.activity.runOnUiThread(new PanelUpdater(this));
    }
}
