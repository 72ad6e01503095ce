/*
 * Forwards a click on its view to the activity's openRateApp, holding the activity it was built
 * with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {

    final MenuActivity activity;

    RateAppClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openRateApp();
    }
}
