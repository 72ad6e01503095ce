package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' API client. There is no sign-in server here: connect()
 * signs in at once and disconnect() signs out.
 */
public class p {
    private boolean connected;

    public p(Context context) {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
