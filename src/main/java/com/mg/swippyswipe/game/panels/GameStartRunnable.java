package com.mg.swippyswipe.game.panels;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

class GameStartRunnable implements Runnable {
    final GamePanel panel;

    GameStartRunnable(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // The end can be posted again before the stop lands; the game ends only once.
        if (panel.finished)
            return;
        panel.stop();
        // Elapsed time is measured right after stopping and before the finished flag is set.
        panel.elapsedTime = System.currentTimeMillis() - panel.startTime;
        panel.finished = true;
        // The miss is recorded before saveStats so the saved stats include it.
        panel.registerMiss();
        panel.saveStats();
        AdBuddiz.showAd(panel.activity);
        panel.showGameOverDialog();
    }
}
