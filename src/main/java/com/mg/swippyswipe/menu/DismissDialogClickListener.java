package com.mg.swippyswipe.menu;

import android.view.View;

import com.mg.swippyswipe.R;

class DismissDialogClickListener implements View.OnClickListener {

    final MenuActivity activity;

    DismissDialogClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Needs the activity's dialog to be set. It is dismissed before the right drawer opens.
        this.activity.dialog.dismiss();
        this.activity.drawerLayout.openDrawer(this.activity.findViewById(R.id.drawer_right));
    }
}
