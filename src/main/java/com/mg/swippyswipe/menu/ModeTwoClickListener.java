/*
 * Forwards a click on its view to MenuActivity.startGame with mode value 2, fixing this listener
 * to it.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {

    final MenuActivity activity;

    ModeTwoClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startGame(2);
    }
}
