/*
 * Forwards a click on its view to the activity's openTwitter, holding the activity it was built
 * with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final MenuActivity activity;

    PlayClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openTwitter();
    }
}
