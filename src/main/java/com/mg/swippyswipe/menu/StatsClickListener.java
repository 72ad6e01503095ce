/*
 * Forwards a click on its view to the activity's showStatsDialog, holding the activity it was
 * built with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class StatsClickListener implements View.OnClickListener {

    final MenuActivity activity;

    StatsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showStatsDialog();
    }
}
