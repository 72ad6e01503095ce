/*
 * Forwards a click on its view to MenuActivity.startGame with mode value 4, fixing this listener
 * to that mode.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class ModeFourClickListener implements View.OnClickListener {

    final MenuActivity activity;

    ModeFourClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGame(4);
    }
}
