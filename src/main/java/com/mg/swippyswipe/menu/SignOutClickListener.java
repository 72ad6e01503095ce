package com.mg.swippyswipe.menu;

import android.view.View;
import android.widget.TextView;

import com.mg.swippyswipe.R;

class SignOutClickListener implements View.OnClickListener {

    final MenuActivity activity;

    SignOutClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When signed in, it signs out and sets the label to "log in". Otherwise it signs in.
        if (this.activity.isSignedIn()) {
            this.activity.disconnect();
            ((TextView) this.activity.findViewById(R.id.gp_log_text)).setText("log in");
        } else {
            this.activity.connect();
        }
    }
}
