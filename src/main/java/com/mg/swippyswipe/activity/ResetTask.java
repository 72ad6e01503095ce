/*
 * Runnable that clears the resetting flag on the GameController it was built with.
 */
package com.mg.swippyswipe.activity;

class ResetTask implements Runnable {
    final GameController target;

    ResetTask(GameController controller) {
        target = controller;
    }
    @Override
    public void run() {
        target.setResetting(false);
    }
}
