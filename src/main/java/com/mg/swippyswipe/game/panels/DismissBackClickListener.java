/*
 * Click handler that dismisses the panel's dialog and then forwards a back press to the panel's
 * activity.
 */
package com.mg.swippyswipe.game.panels;

import android.view.View;

class DismissBackClickListener implements View.OnClickListener {
    final GamePanel panel;

    DismissBackClickListener(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.dialog.dismiss();
        panel.activity.onBackPressed();
    }
}
