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
        // When signed in, it connects and sets the label to "log in". Otherwise it disconnects.
        if (this.activity.isSignedIn()) {
            this.activity.connect();
            ((TextView) this.activity.findViewById(R.id.gp_log_text)).setText("log in");
        } else {
            this.activity.disconnect();
        }
    }
}
