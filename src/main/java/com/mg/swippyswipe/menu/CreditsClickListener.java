/*
 * Forwards a click on its view to the activity's showCreditsDialog, holding the activity it was
 * built with.
 */
package com.mg.swippyswipe.menu;

import android.view.View;

class CreditsClickListener implements View.OnClickListener {

    final MenuActivity activity;

    CreditsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showCreditsDialog();
    }
}
