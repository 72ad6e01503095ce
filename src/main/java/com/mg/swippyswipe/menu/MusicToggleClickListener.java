/*
 * Forwards a click on its view to the activity's toggleMusic, holding the activity it was built
 * with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class MusicToggleClickListener implements View.OnClickListener {

    final MenuActivity activity;

    MusicToggleClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleMusic();
    }
}
