package com.mg.swippyswipe.game.panels;

class ResultUiRunnable implements Runnable {
    final UiThreadRunner runner;

    ResultUiRunnable(UiThreadRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // The game is started first so the pause dialog opens over a running panel.
        runner.panel.startGame();
        runner.panel.showPauseDialog();
    }
}
