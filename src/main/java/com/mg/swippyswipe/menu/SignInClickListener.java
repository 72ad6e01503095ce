package com.mg.swippyswipe.menu;

import android.view.View;

class SignInClickListener implements View.OnClickListener {

    final MenuActivity activity;

    SignInClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When signed in, submits the leaderboards before starting the returned intent with
        // request code 0. Otherwise it signs in.
        if (this.activity.isSignedIn()) {
            this.activity.submitLeaderboards();
            this.activity.startActivityForResult(com.google.android.gms.games.c.j.a(this.activity.getApiClient()), 0);
        } else {
            this.activity.connect();
        }
    }
}
