package com.mg.swippyswipe.game.multiplayer;

import android.view.View;

/**
 * Restarts both panels with the 5 s countdown and clears resultShown before closing the results;
 * dropping the dialog and both scores lets the next round's results show once both report again.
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
        activity.resultsDialog=null;
        activity.topScore=activity.bottomScore=-1;
    }
}
