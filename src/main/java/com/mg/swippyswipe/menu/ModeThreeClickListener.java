/*
 * Forwards a click on its view to MenuActivity.startGame with mode value 3, fixing this listener
 * to that mode.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class ModeThreeClickListener implements View.OnClickListener {

    final MenuActivity activity;

    ModeThreeClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGame(3);
    }
}
