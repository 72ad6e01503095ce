/*
 * Runnable posted from GameActivity.onResume: it draws one frame of the panel, then shows the
 * pause dialog for an unfinished game or the game-over dialog for a finished one.
 */
package com.mg.swippyswipe.game.activities;

class GameResumeTask implements Runnable {
    final GameActivity activity;

    GameResumeTask(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.panel.drawFrame();
        if (!activity.panel.isFinished()) {
            activity.panel.showPauseDialog();
        } else {
            activity.panel.showGameOverDialog();
        }
    }
}
