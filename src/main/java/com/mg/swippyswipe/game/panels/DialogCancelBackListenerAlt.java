package com.mg.swippyswipe.game.panels;

import android.content.DialogInterface;

class DialogCancelBackListenerAlt implements DialogInterface.OnCancelListener {
    final GamePanel panel;

    DialogCancelBackListenerAlt(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog also sends a back press to the activity.
        dialog.dismiss();
        panel.activity.onBackPressed();
    }
}
