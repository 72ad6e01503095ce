/*
 * Forwards a click on its view to MenuActivity.startGame with mode value 1, fixing this listener
 * to it.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {

    final MenuActivity activity;

    ModeOneClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGame(1);
    }
}
