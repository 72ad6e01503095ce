package com.mg.swippyswipe.game.multiplayer;

import android.view.View;

/**
 * Restarts both panels with the 5 s countdown and clears resultShown before closing the results.
 */
class RestartClickListener implements View.OnClickListener {
    final MultiplayerActivity activity;

    RestartClickListener(MultiplayerActivity a) {
        activity =a;
    }

    @Override
    public void onClick(View v) {
        activity.topPanel.reset();
        activity.bottomPanel.reset();
        activity.resultShown=false;
        activity.resultsDialog.dismiss();
    }
}
