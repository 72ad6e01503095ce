package com.mg.swippyswipe.game.panels;

import android.view.View;

class CreditsDismissClickListener implements View.OnClickListener {
    final GamePanel panel;

    CreditsDismissClickListener(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the back press reaches the activity.
        panel.dialog.dismiss();
        panel.activity.onBackPressed();
    }
}
