/*
 * When a dialog it is attached to is cancelled, closes that dialog and opens the MenuActivity's
 * right drawer, so cancelling leads back to the drawer; the activity's drawerLayout must already
 * be set.
 */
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
        // Dismisses the dialog before passing the right drawer view to openDrawer.
        dialogInterface.dismiss();
        this.activity.drawerLayout.openDrawer(this.activity.findViewById(R.id.drawer_right));
    }
}
