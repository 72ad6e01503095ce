/*
 * Draws one still frame of each panel, used on resume while results are shown.
 */
package com.mg.swippyswipe.game.multiplayer;

class PanelDrawer implements Runnable {
    final MultiplayerActivity activity;

    PanelDrawer(MultiplayerActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.topPanel.drawFrame();
        activity.bottomPanel.drawFrame();
    }
}
