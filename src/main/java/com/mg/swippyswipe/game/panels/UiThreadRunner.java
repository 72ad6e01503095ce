/*
 * Reposts work onto the activity's UI thread, where ResultUiRunnable stops the panel and shows its
 * pause dialog.
 */
package com.mg.swippyswipe.game.panels;

class UiThreadRunner implements Runnable {
    final GamePanel panel;

    UiThreadRunner(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.activity.runOnUiThread(new ResultUiRunnable(this));
    }
}
