/*
 * Forwards a click on its view to the activity's openMarketSearch, holding the activity it was
 * built with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class MarketSearchClickListener implements View.OnClickListener {

    final MenuActivity activity;

    MarketSearchClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openMarketSearch();
    }
}
