/*
 * Click handler that calls resetGame on the panel, then dismisses the panel's current dialog.
 */
package com.mg.swippyswipe.game.panels;

import android.view.View;

class MenuActionDismissListener implements View.OnClickListener {
    final GamePanel panel;

    MenuActionDismissListener(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.resetGame();
        panel.dialog.dismiss();
    }
}
