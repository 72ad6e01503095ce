/*
 * Exercises the menu activity under Robolectric: the launcher intent, loading the save file, the
 * falling hints on the menu panel, the tutorial shown before the first mode tap, the stats and
 * credits dialogs, the music and sound settings in the settings preferences, Play Games sign-in,
 * leaderboards and the store, web and mail links. click idles the main looper after each tap so
 * posted work finishes before asserts. Stats and credits are rebuilt on resume while their showing
 * flags are set.
 */
package com.mg.swippyswipe.menu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.activities.GameActivity;
import com.mg.swippyswipe.game.entities.FallingSprite;
import com.mg.swippyswipe.game.entities.GameData;
import com.mg.swippyswipe.game.multiplayer.MultiplayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void mediaInfo() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the menu's
        // music can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void start() {
        // Each call builds a fresh menu, which loads the save file and the settings again.
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        // Runs whatever the click posted before the test reads the result.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** DrawerLayout settles only through computeScroll, which Robolectric never draws. */
    private boolean drawerOpens(int id) {
        // 60 ticks of 16 ms, about 960 ms of looper time, each followed by a manual computeScroll.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            menu.drawerLayout.computeScroll();
        }
        return menu.drawerLayout.isDrawerOpen(menu.findViewById(id));
    }

    @Test
    public void theLauncherIntentStartsTheMenuShowingTheSavedSettings() throws Exception {
        // Music is saved as off before launch; sound has no saved value and shows as on.
        app.getSharedPreferences("settings", 0).edit().putBoolean("music", false).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity started = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(MenuActivity.class, started.getClass());
        menu = (MenuActivity) started;
        assertEquals("off", text(R.id.music_setting_value));
        assertEquals("on", text(R.id.sound_setting_value));
        // With no sign-in yet, the button offers to log in.
        assertEquals("log in", text(R.id.gp_log_text));
    }

    @Test
    public void savedStatsLoadAndABrokenSaveFileResetsThem() throws Exception {
        GameData.classicScore = 1200;
        GameData.hits = 45;
        GameData.timePlayed = 90000;
        // Saved, then cleared in memory, so the values below can only come from start loading the
        // file.
        GameData.save();
        GameData.resetStats();
        start();
        assertEquals(1200, GameData.classicScore);
        assertEquals(45, GameData.hits);
        assertEquals(90000, GameData.timePlayed);

        File file = new File(new File(Environment.getExternalStorageDirectory(), "Swippy Swipe"), "data.dat");
        try (FileWriter writer = new FileWriter(file)) {
            // A file that does not parse makes the next load reset every stat to 0.
            writer.write("not a save file");
        }
        start();
        assertEquals(0, GameData.classicScore);
        assertEquals(0, GameData.hits);

        GameData.hits = 7;
        // With no file at all, start also resets the in-memory stats, so the 7 becomes 0.
        assertTrue(file.delete());
        start();
        assertEquals(0, GameData.hits);
    }

    private void swipe(MenuPanel panel, double degrees) {
        // An 80 px swipe from (160, 200) that lasts 50 ms.
        float x = 160, y = 200, length = 80;
        long now = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                x + (float) (length * Math.cos(Math.toRadians(degrees))),
                y + (float) (length * Math.sin(Math.toRadians(degrees))), 0));
    }

    @Test
    public void aSwipeAlongTheOldestHintPopsItAndTheOtherWayDoesNot() throws Exception {
        start();
        MenuPanel panel = menu.findViewById(R.id.menu_panel);
        panel.stop();
        // 1600 ms of frames bring exactly one hint onto the menu panel.
        panel.update(1600);
        Field field = MenuPanel.class.getDeclaredField("hints");
        field.setAccessible(true);
        List<?> hints = (List<?>) field.get(panel);
        assertEquals(1, hints.size());
        float angle = ((FallingSprite) hints.get(0)).getAngle();

        // The opposite direction leaves the hint, and its own direction pops it.
        swipe(panel, angle + 180);
        assertEquals(1, hints.size());
        swipe(panel, angle);
        assertEquals(0, hints.size());
    }

    @Test
    public void theFirstModeTapShowsTheTutorialThenTheModeStarts() {
        start();
        // The first mode tap shows the tutorial, clears the tutorial flag and starts no game.
        click(R.id.mode_single_precision);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        assertFalse(app.getSharedPreferences("settings", 0).getBoolean("tutorial", true));
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Tapping the tutorial image closes it and opens the right drawer.
        tutorial.findViewById(R.id.tut_img).performClick();
        assertFalse(tutorial.isShowing());
        assertTrue(drawerOpens(R.id.drawer_right));

        // With the flag cleared, the same tap starts GameActivity with mode 3.
        click(R.id.mode_single_precision);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("mode", 0));
    }

    @Test
    public void theFirstTwoPlayerTapShowsTheTutorialThenTwoPlayersStart() {
        start();
        click(R.id.mode_multi_time);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Cancelling the tutorial also opens the right drawer, as tapping its image does.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(drawerOpens(R.id.drawer_right));

        click(R.id.mode_multi_time);
        assertEquals(MultiplayerActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statisticsShowGameDataAndReopenAfterAPause() throws Exception {
        GameData.classicScore = 1;
        GameData.barrierScore = 2;
        GameData.timeScore = 3;
        GameData.precisionScore = 4;
        GameData.insaneScore = 5;
        // 3723000 ms is 1 h 2 min 3 s.
        GameData.timePlayed = 3723000;
        GameData.combo = 17;
        GameData.highValue = 190;
        GameData.hits = 45;
        GameData.misses = 5;
        GameData.save();
        start();
        click(R.id.game_stats);
        Dialog stats = ShadowDialog.getLatestDialog();
        assertTrue(stats.isShowing());
        assertEquals("classic highscore: 1", text(stats, R.id.stats_score_classic));
        assertEquals("barrier highscore: 2", text(stats, R.id.stats_score_barrier));
        assertEquals("time challenge highscore: 3", text(stats, R.id.stats_score_time));
        assertEquals("precision highscore: 4", text(stats, R.id.stats_score_precision));
        assertEquals("insane highscore: 5", text(stats, R.id.stats_score_insane));
        assertEquals("total time played: 1h 2m 3s", text(stats, R.id.stats_time_played));
        assertEquals("longest combo: 17", text(stats, R.id.stats_combo));
        assertEquals("best swipe value: 190", text(stats, R.id.stats_high_value));
        // 45 hits against 5 misses is 45 / 50, 90%.
        assertEquals("hit rate: 90%", text(stats, R.id.stats_hit_rate));

        // A pause and resume closes the dialog and shows a new one, because the stats were
        // showing.
        controller.pause().resume();
        assertFalse(stats.isShowing());
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != stats && reopened.isShowing());

        reopened.cancel();
        idle();
        // Cancelling clears the flag, so a later resume does not reopen the dialog.
        assertFalse(menu.statsShowing);
        // The dialog reads the in-memory stats when it opens, so with misses at 0 it shows 45 /
        // 45, 100%.
        GameData.misses = 0;
        click(R.id.game_stats);
        assertEquals("hit rate: 100%", text(ShadowDialog.getLatestDialog(), R.id.stats_hit_rate));
    }

    @Test
    public void creditsOpenCancelAndReopenAfterAPause() {
        start();
        click(R.id.support_credits);
        Dialog credits = ShadowDialog.getLatestDialog();
        assertTrue(credits.isShowing() && menu.creditsShowing);
        controller.pause().resume();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != credits && reopened.isShowing());
        reopened.cancel();
        idle();
        // After a cancel the flag is clear, and the next pause and resume shows no credits.
        assertFalse(menu.creditsShowing);
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void musicAndSoundToggleAndAreKept() {
        start();
        click(R.id.setting_music);
        // Each tap flips one setting, which is written to the settings preferences at once.
        click(R.id.setting_sound);
        assertEquals("off", text(R.id.music_setting_value));
        assertEquals("off", text(R.id.sound_setting_value));
        assertFalse(app.getSharedPreferences("settings", 0).getBoolean("music", true));
        assertFalse(app.getSharedPreferences("settings", 0).getBoolean("sound", true));

        // A fresh menu reads both values back as off, and tapping again turns them on.
        start();
        assertEquals("off", text(R.id.music_setting_value));
        click(R.id.setting_music);
        click(R.id.setting_sound);
        assertEquals("on", text(R.id.music_setting_value));
        assertEquals("on", text(R.id.sound_setting_value));
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("sound", false));
    }

    @Test
    public void logInAndOutAndStaySignedInAcrossAGame() {
        start();
        // Tapping log in signs in and switches the label to log out.
        click(R.id.gp_log);
        assertTrue(menu.isSignedIn());
        assertEquals("log out", text(R.id.gp_log_text));

        // A full stop and restart signs in again by itself after a log-in.
        controller.pause().stop().restart().start().resume();
        assertTrue(menu.isSignedIn());
        assertEquals("log out", text(R.id.gp_log_text));

        click(R.id.gp_log);
        assertFalse(menu.isSignedIn());
        assertEquals("log in", text(R.id.gp_log_text));
        // After a log-out, a restart stays signed out.
        controller.pause().stop().restart().start().resume();
        assertFalse(menu.isSignedIn());
    }

    private long submissions() {
        // Each submitted score adds one log line under this tag.
        return ShadowLog.getLogsForTag("GamesClient").size();
    }

    @Test
    public void leaderboardsSignInThenSubmitAndOpenTheScreen() throws Exception {
        GameData.classicScore = 11;
        GameData.barrierScore = 12;
        GameData.timeScore = 13;
        GameData.combo = 14;
        GameData.precisionScore = 15;
        GameData.insaneScore = 16;
        GameData.save();
        start();
        // While signed out, the first tap only signs in; no leaderboard screen starts.
        click(R.id.gp_leaderboards);
        assertTrue(menu.isSignedIn());
        assertEquals("log out", text(R.id.gp_log_text));
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        long before = submissions();
        // Once signed in, a tap submits six scores and then opens the leaderboard screen.
        click(R.id.gp_leaderboards);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GamesClient");
        assertEquals(before + 6, logs.size());
        int[] ids = {R.string.leaderboard_classic, R.string.leaderboard_barrier, R.string.leaderboard_time,
                R.string.leaderboard_combo, R.string.leaderboard_precision, R.string.leaderboard_insane};
        for (int i = 0; i < 6; i++) {
            // The entries follow the order classic, barrier, time, combo, precision, insane,
            // carrying the saved values 11 to 16.
            assertTrue(logs.get((int) before + i).msg.startsWith(
                    menu.getString(ids[i]) + ": d{RawScore=" + (11 + i) + ","));
        }
        ShadowActivity.IntentForResult screen = shadowOf(menu).getNextStartedActivityForResult();
        // The screen is started with request code 0, the code the result handling checks.
        assertEquals(0, screen.requestCode);

        controller.pause().resume();
        // Coming back from the screen submits all six scores again.
        assertEquals(before + 12, submissions());

        // A 10001 result for request 0 is read as a sign-out inside the leaderboard screen, and
        // the menu signs out.
        shadowOf(menu).receiveResult(screen.intent, 10001, null);
        assertFalse(menu.isSignedIn());
    }

    @Test
    public void storeLinksFallBackToTheWebAndMailAndPageOpen() {
        start();
        click(R.id.support_more_games);
        // Without checkActivities every start succeeds, so the market scheme is used.
        assertEquals("market", shadowOf(menu).getNextStartedActivity().getData().getScheme());
        click(R.id.support_rate);
        assertEquals(Uri.parse("market://details?id=com.mg.swippyswipe"), shadowOf(menu).getNextStartedActivity().getData());

        // From here a start succeeds only if some activity resolves the intent; only the three web
        // URLs are given a browser, so the store links fall back to the web.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[]{"http://play.google.com/store/search?q=pub:Sample Studio",
                "http://play.google.com/store/apps/details?id=com.mg.swippyswipe",
                "https://twitter.com/sample_developer"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        click(R.id.support_more_games);
        assertEquals("play.google.com", shadowOf(menu).getNextStartedActivity().getData().getHost());
        click(R.id.support_rate);
        assertEquals("/store/apps/details", shadowOf(menu).getNextStartedActivity().getData().getPath());
        click(R.id.support_twitter);
        assertEquals("twitter.com", shadowOf(menu).getNextStartedActivity().getData().getHost());

        // Checking is turned off again so the mail intent can start without a resolver.
        shadowOf(app).checkActivities(false);
        click(R.id.support_email);
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback - Swippy Swipe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
