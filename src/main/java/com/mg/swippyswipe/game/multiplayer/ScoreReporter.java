/*
 * At round end, stops the panel's loop, then reports its score to the activity, with the rotated
 * panel reported as top.
 */
package com.mg.swippyswipe.game.multiplayer;

class ScoreReporter implements Runnable {
    final GameMultiplayerPanel panel;

    ScoreReporter(GameMultiplayerPanel p) {
        panel = p;
    }

    @Override
    public void run() {
        panel.stop();

        if (panel.rotated) {
            panel.multiplayerActivity.setTopScore(panel.score);
        } else {
            panel.multiplayerActivity.setBottomScore(panel.score);
        }
    }
}
