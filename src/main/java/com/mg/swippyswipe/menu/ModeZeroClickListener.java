/*
 * Forwards a click on its view to MenuActivity.startGame with mode value 0, fixing this listener
 * to that mode.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class ModeZeroClickListener implements View.OnClickListener {

    final MenuActivity activity;

    ModeZeroClickListener(final MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.startGame(0);
    }
}
