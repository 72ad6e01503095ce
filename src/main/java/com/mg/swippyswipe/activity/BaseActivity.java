/*
 * Base activity that lazily creates one GameController, registers itself as its listener in
 * onCreate and forwards start, stop and activity results to it. The accessors getApiClient,
 * isSignedIn, connect and disconnect read the field directly, so onCreate or getController must
 * have run first.
 */
package com.mg.swippyswipe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.p;

/*
Base activity that forwards its lifecycle to a GameController.
 */
public abstract class BaseActivity extends Activity implements ActionListener {

    /**
     * Read only when getController first builds the controller, so changing mode or autoSignIn
     * after that has no effect.
     */
    protected int mode = 1;
    protected boolean autoSignIn = false;
    protected GameController controller;

    protected BaseActivity(){
    }

    protected BaseActivity(int mode) {
        setMode(mode);
    }

    public GameController getController() {
        if (controller == null) {
            controller = new GameController(this, mode);
            controller.setAutoSignIn(autoSignIn);
        }
        return controller;
    }

    protected void setMode(int mode) {
        this.mode = mode;
    }

    public p getApiClient() {
        return controller.getApiClient();
    }

    public boolean isSignedIn() {
        return controller.isSignedIn();
    }

    public void disconnect() {
        controller.disconnect();
    }

    public void connect() {
        controller.connect();
    }

    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        controller.onActivityResult(request, response, data);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // The null check keeps a controller that a subclass already built through getController
        // before calling super.onCreate.
        if (controller == null) {
            getController();
        }
        controller.setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

}
