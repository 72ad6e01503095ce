package com.mg.swippyswipe.menu;

import android.view.View;

import com.mg.swippyswipe.R;

class OpenLeftDrawerClickListener implements View.OnClickListener {

    final MenuActivity activity;

    OpenLeftDrawerClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes the left drawer view to openDrawer. The id must exist in the activity layout.
        this.activity.drawerLayout.openDrawer(this.activity.findViewById(R.id.drawer_left));
    }
}
