package com.mg.swippyswipe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.common.api.p;

/**
 * Keeps one activity's Play Games sign-in: the API client, whether onStart signs in by itself,
 * and the listener that hears how each sign-in attempt ended.
 */
public class GameController {
    /**
     * The leaderboards screen answers this when the player signed out inside it.
     */
    private static final int RESULT_RECONNECT_REQUIRED = 10001;

    private final p apiClient;
    private final Handler handler = new Handler();
    private ActionListener listener;
    private boolean autoSignIn;
    private boolean resetting;

    /**
     * mode names the Play services parts the activity asks for; BaseActivity passes 1, games.
     */
    public GameController(Activity activity, int mode) {
        apiClient = new p(activity);
    }

    public void setAutoSignIn(boolean autoSignIn) {
        this.autoSignIn = autoSignIn;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public p getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    /**
     * No sign-in starts while a sign-out is being reset. The listener hears onSignInSucceeded when
     * signed in and onSignInFailed when not.
     */
    private void signIn() {
        if (!resetting) {
            apiClient.connect();
        }
        if (listener != null) {
            if (isSignedIn()) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        }
    }

    public void onStart(Activity activity) {
        if (autoSignIn) {
            signIn();
        }
    }

    public void onStop() {
        apiClient.disconnect();
    }

    /**
     * The player asks to sign in, so later starts sign in by themselves.
     */
    public void connect() {
        autoSignIn = true;
        signIn();
    }

    /**
     * The player signs out; the resetting flag holds back sign-ins until the posted ResetTask runs.
     */
    public void disconnect() {
        autoSignIn = false;
        resetting = true;
        apiClient.disconnect();
        handler.post(new ResetTask(this));
    }

    public void onActivityResult(int request, int response, Intent data) {
        if (request == 0 && response == RESULT_RECONNECT_REQUIRED) {
            disconnect();
        }
    }
}
