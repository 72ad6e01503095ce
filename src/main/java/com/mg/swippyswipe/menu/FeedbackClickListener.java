/*
 * Forwards a click on its view to the activity's sendFeedbackEmail, holding the activity it was
 * built with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final MenuActivity activity;

    FeedbackClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendFeedbackEmail();
    }
}
