package com.mg.swippyswipe.activity;

/**
 * Callback pair that tells how a Play Games sign-in attempt ended.
 */
public interface ActionListener {
    void onSignInFailed();
    void onSignInSucceeded();
}
