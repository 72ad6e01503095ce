/*
 * Menu button on the results dialog: dismisses the dialog, then leaves through the activity's
 * animated back transition.
 */
package com.mg.swippyswipe.game.multiplayer;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MultiplayerActivity activity;

    MenuClickListener(MultiplayerActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.resultsDialog.dismiss();
        activity.onBackPressed();
    }
}
