/*
 * When a dialog it is attached to is cancelled, dismisses it and sets the activity's statsShowing
 * flag back to false.
 */
package com.mg.swippyswipe.menu;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {

    final MenuActivity activity;

    DismissCancelListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        this.activity.statsShowing = false;
    }
}
