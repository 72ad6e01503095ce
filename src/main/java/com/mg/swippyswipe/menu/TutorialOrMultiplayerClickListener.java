/*
 * While the "tutorial" setting is true, its default, a click closes the right drawer, shows the
 * tutorial dialog and stores false; once false, clicks open MultiplayerActivity with a push-up
 * transition and close the drawer.
 */
package com.mg.swippyswipe.menu;

import android.content.Intent;
import android.view.View;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.multiplayer.MultiplayerActivity;

class TutorialOrMultiplayerClickListener implements View.OnClickListener {

    final MenuActivity activity;

    TutorialOrMultiplayerClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (this.activity.settings.getBoolean("tutorial", true)) {
            this.activity.drawerLayout.closeDrawer(this.activity.findViewById(R.id.drawer_right));
            this.activity.showTutorialDialog();
            this.activity.settingsEditor.putBoolean("tutorial", false);
            // commit writes synchronously, so the flag is stored before the click handler returns.
            this.activity.settingsEditor.commit();
        } else {
            Intent intent = new Intent(this.activity, MultiplayerActivity.class);
            this.activity.startActivity(intent);
            // Called right after startActivity so the push-up animations apply to this transition.
            this.activity.overridePendingTransition(R.animator.anim_pushup_in, R.animator.anim_pushup_out);
            this.activity.drawerLayout.closeDrawer(this.activity.findViewById(R.id.drawer_right));
        }
    }
}
