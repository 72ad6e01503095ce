/*
 * Click handler that resumes the panel's game first, then dismisses the panel's current dialog.
 */
package com.mg.swippyswipe.game.panels;

import android.view.View;

class ActionDismissClickListener implements View.OnClickListener {
    final GamePanel panel;

    ActionDismissClickListener(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.resumeGame();
        panel.dialog.dismiss();
    }
}
