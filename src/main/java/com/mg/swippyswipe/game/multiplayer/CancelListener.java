/*
 * Handles a cancel of the results dialog, for example by the back key, by dismissing it and
 * leaving through the activity's animated back transition.
 */
package com.mg.swippyswipe.game.multiplayer;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final MultiplayerActivity activity;

    CancelListener(MultiplayerActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
