package com.mg.swippyswipe.menu;

import android.content.DialogInterface;

import com.mg.swippyswipe.R;

class CloseRightDrawerCancelListener implements DialogInterface.OnCancelListener {

    final MenuActivity activity;

    CloseRightDrawerCancelListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismisses the dialog before passing the right drawer view to h.
        dialogInterface.dismiss();
        this.activity.drawerLayout.h(this.activity.findViewById(R.id.drawer_right));
    }
}
