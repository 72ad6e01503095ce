package com.mg.swippyswipe.game.panels;

class ResultUiRunnable implements Runnable {
    final UiThreadRunner runner;

    ResultUiRunnable(UiThreadRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // The game is stopped first so the pause dialog opens over a still panel.
        runner.panel.stop();
        runner.panel.showPauseDialog();
    }
}
