/*
 * Forwards a click on its view to the activity's toggleSound, holding the activity it was built
 * with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class SoundToggleClickListener implements View.OnClickListener {

    final MenuActivity activity;

    SoundToggleClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleSound();
    }
}
