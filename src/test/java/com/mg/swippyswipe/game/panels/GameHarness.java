/*
 * Base for the single-player panel tests. play launches GameActivity with a mode extra, takes the
 * content view's first child as the GamePanel, stops its render thread and skips the 3 s
 * countdown, so tests move time only through update. Reflection helpers read and write private
 * fields anywhere up the class chain, until steps 50 ms frames until a condition holds, and hit
 * checks the points a swipe along the oldest target earns.
 */
package com.mg.swippyswipe.game.panels;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.swippyswipe.game.activities.GameActivity;
import com.mg.swippyswipe.game.entities.FallingSprite;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Starts a game as the user does, stops its render thread and plays it frame by frame. */
@RunWith(RobolectricTestRunner.class)
abstract class GameHarness {
    ActivityController<GameActivity> ctl;
    GamePanel p;

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    void play(int mode) {
        ctl = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("mode", mode)).setup();
        // Relies on the GamePanel being the first child of the activity's content view.
        p = (GamePanel) ((ViewGroup) ctl.get().findViewById(android.R.id.content)).getChildAt(0);
        p.stop();
        p.update(3001); // the countdown
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            return (T) field(o, name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object v) throws Exception {
        field(o, name).set(o, v);
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // Walks up the superclasses until the field is found; at Object, whose superclass is null,
        // the last NoSuchFieldException is thrown.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    List<FallingSprite> targets() {
        return get(p, "targets");
    }

    int score() {
        return get(p, "score");
    }

    FallingSprite oldest() {
        // Steps frames until a target exists, so callers always get one or fail the assertion in
        // until.
        until(() -> !targets().isEmpty());
        return targets().get(0);
    }

    void until(BooleanSupplier done) {
        // At most 5000 frames of 50 ms, 250 s of game time, before the assertion fails.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) p.update(50);
        assertTrue(done.getAsBoolean());
    }

    void touch(int action, double x, double y) {
        p.onTouchEvent(MotionEvent.obtain(0, 0, action, Math.round(x), Math.round(y), 0));
    }

    void swipe(double degrees, int length) {
        double r = Math.toRadians(degrees);
        // Swipes start at (160, 235), half of a 320 x 470 panel.
        touch(MotionEvent.ACTION_DOWN, 160, 235);
        // Example: 90 degrees with length 60 ends at (160, 295), straight down.
        touch(MotionEvent.ACTION_UP, 160 + length * Math.cos(r), 235 + length * Math.sin(r));
    }

    /** Pops the oldest target, checking it scores 100 x multiplier x the share of height left. */
    void hit(int multiplier) {
        FallingSprite t = oldest();
        // Example: height 470 and a target at y 94 leave a share of 0.8, so x1 adds 80.
        int expected = score() + (int) (multiplier * 100 * ((p.getHeight() - t.getY()) / p.getHeight()));
        swipe(t.getAngle(), 60);
        assertEquals(expected, score());
        // A popped target must also be gone from the list.
        assertFalse(targets().contains(t));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}
