package com.mg.swippyswipe.activity;

/**
 * Callback pair that implementers receive at the start and at the finish.
 */
public interface ActionListener {
    void onStart2();
    void onFinish();
}
