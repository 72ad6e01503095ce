/*
 * Plays single-player games through GameHarness to check what happens around play rather than the
 * scoring itself. It covers the pause button and its dialog, what returning to a paused or
 * finished game shows, the results dialog and the stats GameData saves and reads back, and the
 * device info the ad library logs. Tests that touch GameData reset or reload it first, because its
 * fields are static and shared across tests.
 */
package com.mg.swippyswipe.game.panels;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.entities.GameData;
import com.purplebrain.adbuddiz.sdk.device.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FlowTest extends GameHarness {
    /**
     * A tap at (40, 40) near the top-left corner, where these tests expect the pause button.
     */
    private void tapPause() {
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_UP, 40, 40);
    }

    @Test
    public void pauseButtonStopsTheGameAndItsDialogResumesOrLeaves() {
        play(0);
        hit(1);
        int score = score();
        // The render thread is restarted so the test can see the pause tap stop it.
        p.start();
        tapPause();
        assertTrue(p.isStopped());
        Dialog pause = dialog();
        // No score view marks this as the pause dialog, not the results.
        assertNull(pause.findViewById(R.id.score));
        // Restart in the pause dialog resumes the same game: the thread runs again, a countdown
        // starts and the score is kept.
        pause.findViewById(R.id.restartbtn).performClick();
        assertFalse(pause.isShowing());
        assertFalse(p.isStopped());
        p.stop();
        assertTrue(get(p, "countingDown"));
        assertEquals(score, score());
        tapPause();
        // The menu button finishes the game activity.
        dialog().findViewById(R.id.menubtn).performClick();
        assertTrue(ctl.get().isFinishing());
    }

    @Test
    public void leavingMidGameOrAfterItEndsShowsItsDialogAgainOnReturn() {
        play(4);
        p.start();
        ctl.pause();
        // Leaving mid-game stops the render thread.
        assertTrue(p.isStopped());
        ctl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // On return the pause dialog, with no score view, is shown again.
        assertNull(dialog().findViewById(R.id.score));
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.restartbtn).performClick();
        // After resuming, the thread is stopped and the 3 s countdown is skipped by hand.
        p.stop();
        p.update(3001);
        until(() -> p.finished);
        Dialog over = dialog();
        String time = text(R.id.time_played);
        // Moving startTime back a minute stands for time spent on the results; the time shown
        // after returning must not grow by it.
        p.startTime -= 60000; // a minute spent on the results
        ctl.pause();
        assertFalse(over.isShowing());
        ctl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A new dialog is built on return, but it shows the same time as before.
        assertNotSame(over, dialog());
        assertTrue(dialog().isShowing());
        assertEquals(time, text(R.id.time_played));
    }

    @Test
    public void gameOverShowsResultsAddsUpSavedStatsAndRestarts() throws Exception {
        // Clears the static stats so the saved totals come from this game alone.
        GameData.resetStats();
        play(4);
        hit(1);
        int score = score();
        // A swipe turned 180 degrees is a miss, so one hit and one miss give a 50% hit rate.
        swipe(oldest().getAngle() + 180, 60);
        until(() -> p.finished);
        // This frame comes after the end, and it must not restart the game or change elapsedTime.
        p.update(50); // a frame already under way when the game ended
        assertTrue(p.isStopped());
        long elapsed = p.elapsedTime;
        assertEquals("score: " + score, text(R.id.score));
        assertEquals("longest combo: 1", text(R.id.longest_combo));
        assertEquals("best swipe value: " + score, text(R.id.highest_value));
        // Example: elapsed 75000 ms shows as 1m 15s.
        assertEquals("time: " + elapsed / 60000 + "m " + elapsed / 1000 % 60 + "s", text(R.id.time_played));
        assertEquals("hit rate: 50%", text(R.id.hit_rate));
        // Resetting before load proves the values below were read from the saved file, not left in
        // memory.
        GameData.resetStats();
        GameData.load();
        long[] saved = {GameData.insaneScore, GameData.hits, GameData.misses, GameData.combo, GameData.highValue};
        assertEquals(Arrays.toString(new long[] {score, 1, 1, 1, score}), Arrays.toString(saved));
        assertEquals(elapsed, GameData.timePlayed);
        dialog().findViewById(R.id.restartbtn).performClick();
        assertFalse(p.isStopped() || p.finished);
        p.stop();
        assertEquals(0, score());
        // The second game skips its countdown and scores nothing, so insaneScore stays at the
        // first game's score, hits stays 1, and timePlayed adds both games.
        p.update(3001);
        until(() -> p.finished);
        assertEquals(score, GameData.insaneScore);
        assertEquals(1, GameData.hits);
        assertEquals(elapsed + p.elapsedTime, GameData.timePlayed);
    }

    @Test
    public void loadReadsLongPlayTimesBackAndResetsOnAnEmptyFile() throws Exception {
        // 3000000000 is above the int maximum of 2147483647, so the value must survive save and
        // load as a long.
        GameData.timePlayed = 3000000000L;
        GameData.hits = 7;
        GameData.save();
        GameData.resetStats();
        GameData.load();
        assertEquals(3000000000L, GameData.timePlayed);
        assertEquals(7, GameData.hits);
        // an empty file, as a save cut short leaves it (MenuTest covers one that does not parse)
        new FileWriter(new File(Environment.getExternalStorageDirectory(), "Swippy Swipe/data.dat")).close();
        GameData.load();
        // Both values must be 0, so a load of the empty file reset the stats.
        assertEquals(0, GameData.hits + GameData.timePlayed);
    }

    @Test
    public void gameStartHandsDeviceInfoWithTheMacUpperCasedToTheAdSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        deviceHas(app);
        play(0);
        // The MAC is given in lower case in deviceHas and must reach the log in upper case.
        String want = "mac=0A:1B:2C:3D:4E:5F deviceId=3141";
        // The log line may arrive after play returns, so this polls up to 500 times with 10 ms
        // waits.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("AdBuddiz").stream().noneMatch(l -> l.msg.contains(want)); i++)
            Thread.sleep(10);
        assertTrue(ShadowLog.getLogsForTag("AdBuddiz").stream().anyMatch(l -> l.msg.startsWith("device info: ") && l.msg.contains(want)));
    }

    @Test
    public void deviceInfoHasNoMacOrDeviceIdWithoutThePermissions() {
        Application app = RuntimeEnvironment.getApplication();
        deviceHas(app);
        // Without the Wi-Fi and phone-state permissions, both lookups give null.
        assertNull(DeviceInfo.getMacAddress(app));
        assertNull(DeviceInfo.getDeviceId(app));
    }

    /**
     * Gives the device a Wi-Fi MAC in lower case and a device id, for the tests to look for.
     */
    private static void deviceHas(Application app) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("3141");
    }
}
