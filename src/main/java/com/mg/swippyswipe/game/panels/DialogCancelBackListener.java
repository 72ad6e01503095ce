/*
 * Cancel handler that dismisses the cancelled dialog, then forwards a back press to the panel's
 * activity.
 */
package com.mg.swippyswipe.game.panels;

import android.content.DialogInterface;

class DialogCancelBackListener implements DialogInterface.OnCancelListener {
    final GamePanel panel;

    DialogCancelBackListener(GamePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        panel.activity.onBackPressed();
    }
}
