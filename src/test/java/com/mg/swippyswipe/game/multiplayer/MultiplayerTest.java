/*
 * Drives the two-player screen under Robolectric. start builds MultiplayerActivity, keeps its top
 * and bottom panels and stops their render threads, so each test moves time forward only by
 * calling update with explicit milliseconds. The helpers read a panel's private item list by
 * reflection, swipe from the panel centre, and check that a hit pays m x 100 x the share of panel
 * height the target had left. Results are read from the latest dialog, which the tests expect only
 * after both panels have ended their round.
 */
package com.mg.swippyswipe.game.multiplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.entities.FallingSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    /**
     * Set by start, or by hand in the test that lays the panels out itself.
     */
    MultiplayerActivity a;
    GameMultiplayerPanel top, bot;

    @Before
    public void mediaInfo() {
        // Robolectric's MediaPlayer shadow needs info for every data source; this gives each one a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the screen as the menu does; the panels' render threads are stopped, the test drives time. */
    ActivityController<MultiplayerActivity> start() {
        // setup runs create through resume and makes the window visible, so both panels get a size
        // and their rounds begin.
        ActivityController<MultiplayerActivity> c = Robolectric.buildActivity(MultiplayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiplayerActivity.class)).setup();
        a = c.get();
        top = a.topPanel;
        bot = a.bottomPanel;
        // Stopping both threads before any step keeps background frames from changing scores or
        // targets while a test asserts.
        top.stop();
        bot.stop();
        return c;
    }

    /**
     * Returns null on an empty list, which the escape check in the combo test relies on.
     */
    static FallingSprite oldest(GameMultiplayerPanel p) throws Exception {
        Field f = GameMultiplayerPanel.class.getDeclaredField("items");
        f.setAccessible(true);
        List<?> items = (List<?>) f.get(p);
        return items.isEmpty() ? null : (FallingSprite) items.get(0);
    }

    /** Swipes from the centre towards deg in the panel's own touch coordinates; returns the points gained. */
    static int swipe(GameMultiplayerPanel p, double deg) {
        // The swipe is 60 px long and starts at the panel centre, in the panel's own coordinates.
        int before = p.score, x = p.getWidth() / 2, y = p.getHeight() / 2;
        // Example: deg 90 gives dx 0 and dy 60, a swipe straight down because screen y grows
        // downward.
        int dx = (int) Math.round(60 * Math.cos(Math.toRadians(deg)));
        int dy = (int) Math.round(60 * Math.sin(Math.toRadians(deg)));
        // Both events carry time 0; only the positions matter to the panel here.
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A result of 0 means the swipe scored nothing, which is how misses are detected.
        return p.score - before;
    }

    /** A target falls for 501 ms and is swiped along its arrow (turn 180 on the top panel) for m x its share. */
    static void hit(GameMultiplayerPanel p, int m) throws Exception {
        // The tests rely on 501 ms of falling to leave a target on the panel before its oldest is
        // read.
        p.update(501);
        FallingSprite t = oldest(p);
        float h = p.getHeight();
        // Example: h = 235 and a target at y = 47 give a share of 0.8, so m = 2 expects 160; the
        // int cast truncates. The top panel is rotated, so its arrow direction is turned 180
        // degrees in its touch coordinates.
        assertEquals((int) (m * 100 * ((h - t.getY()) / h)), swipe(p, t.getAngle() + (p.rotated ? 180 : 0)));
    }

    /** Ends a countdown if one runs, then the round. */
    static void end(GameMultiplayerPanel p) {
        // With no countdown running, the 5001 ms just come off the round, and the 60000 ms still
        // end it.
        p.update(5001);
        p.update(60000);
    }

    static void assertResults(String title, int topScore, int botScore) {
        // Throws if no dialog was ever shown, so callers must have ended both rounds first.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.results_title)).getText().toString());
        assertEquals("top scored: " + topScore, ((TextView) d.findViewById(R.id.scoreTop)).getText().toString());
        assertEquals("bottom scored: " + botScore, ((TextView) d.findViewById(R.id.scoreBot)).getText().toString());
    }

    static void assertNoResults() {
        Dialog d = ShadowDialog.getLatestDialog();
        // null covers a test in which no dialog has been shown yet.
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void twoPlayersPlayARoundAndSeeWhoWon() throws Exception {
        start();
        // Only the bottom panel leaves its countdown and scores; the top ends with 0.
        bot.update(5001);
        hit(bot, 1);
        // The top ends first; results must wait until the bottom ends too.
        end(top);
        end(bot);
        assertResults("bottom wins!", 0, bot.score);
    }

    @Test
    public void roundsStartOnceBothPanelsHaveTheirSizeWithA5sCountdownThen60s() {
        // Built without the visible step, so the panels have no size until laid out by hand below.
        a = Robolectric.buildActivity(MultiplayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiplayerActivity.class)).create().start().postCreate(null).resume().get();
        top = a.topPanel;
        bot = a.bottomPanel;
        // Seeded with 7 to show the moment the round starts and zeroes them.
        top.score = bot.score = 7;
        top.layout(0, 0, 320, 235);
        // With only the top sized, nothing starts and the 7 stays.
        assertEquals(7, top.score);
        // Once the bottom has its size too, both rounds start and both scores drop to 0.
        bot.layout(0, 235, 320, 470);
        top.stop();
        bot.stop();
        assertEquals(0, top.score + bot.score);
        for (GameMultiplayerPanel p : new GameMultiplayerPanel[] {top, bot}) {
            p.update(5001);
            // 5001 ms end the 5 s countdown and 59999 ms leave exactly 1 ms of the 60 s round.
            p.update(59999);
        }
        // Both scores are still -1, so no round has been reported yet.
        assertEquals(-1, a.topScore);
        assertEquals(-1, a.bottomScore);
        // The last millisecond ends both rounds, and 0 against 0 shows as a draw.
        top.update(1);
        bot.update(1);
        assertResults("draw", 0, 0);
    }

    @Test
    public void theTopPanelIsTurnedSoItsTouchesAreMirrored() throws Exception {
        start();
        assertTrue(top.rotated && !bot.rotated);
        top.update(5001);
        top.update(501);
        // On the rotated panel a swipe along the sprite's own angle misses, and the same swipe
        // turned 180 degrees hits.
        assertEquals(0, swipe(top, oldest(top).getAngle()));
        assertTrue(swipe(top, oldest(top).getAngle() + 180) > 0);
    }

    @Test
    public void swipesStraightAlongEachAxisHitTargetsPointingThatWay() throws Exception {
        start();
        bot.update(5001);
        // The angle is forced by reflection so each axis, 0, 90, 180 and 270, is tried exactly.
        Field angle = FallingSprite.class.getDeclaredField("angle");
        angle.setAccessible(true);
        for (int deg = 0; deg < 360; deg += 90) {
            bot.update(501);
            angle.set(oldest(bot), (float) deg);
            assertTrue(deg + "", swipe(bot, deg) > 0);
        }
    }

    @Test
    public void hitsDoubleEveryTenInARowUntilAMissOrAnEscapeWhichClearsThePanel() throws Exception {
        start();
        // The bottom runs first and then the rotated top, so both touch mappings go through the
        // same combo rules.
        for (GameMultiplayerPanel p : new GameMultiplayerPanel[] {bot, top}) {
            p.update(5001);
            for (int run = 0; run < 3; run++) {
                // The first run has 21 hits, paying x1 for hits 1 to 10, x2 for 11 to 20 and x4
                // for the 21st; later runs have 11 hits, so the 11th paying x2 proves the combo
                // restarted.
                for (int i = 1; i <= (run == 0 ? 21 : 11); i++) {
                    hit(p, i > 20 ? 4 : i > 10 ? 2 : 1);
                }
                p.update(501);
                if (run == 0) {
                    // After run 0 a swipe 90 degrees off scores 0, which counts as a miss and
                    // resets the combo.
                    assertEquals(0, swipe(p, oldest(p).getAngle() + 90));
                } else if (run == 1) {
                    // After run 1 a 4000 ms wait lets a target escape; the escape empties the
                    // panel and run 2 starts again at x1.
                    p.update(4000);
                    assertNull(oldest(p));
                }
            }
        }
    }

    @Test
    public void resultsWaitForBothScoresAndNameTheWinnerAndRestartPlaysAgain() {
        start();
        String[] titles = {"top wins!", "bottom wins!", "draw"};
        // Round by round: 300 against 200 is a top win, 100 against 400 a bottom win, and 250
        // against 250 a draw.
        int[] tops = {300, 100, 250}, bots = {200, 400, 250};
        for (int r = 0; r < 3; r++) {
            if (r > 0) {
                // Restart is pressed on the previous round's results dialog.
                ShadowDialog.getLatestDialog().findViewById(R.id.restartbtn).performClick();
                assertNoResults();
                // Restart starts both render threads again, so they are stopped once more before
                // time is driven.
                assertFalse(top.isStopped() || bot.isStopped());
                top.stop();
                bot.stop();
                assertEquals(0, top.score + bot.score);
            }
            // Scores are set directly; the top ends alone first and no results may show yet.
            top.score = tops[r];
            end(top);
            assertNoResults();
            bot.score = bots[r];
            end(bot);
            assertResults(titles[r], tops[r], bots[r]);
        }
    }

    @Test
    public void menuAndCancelOnTheResultsGoBackToTheMenu() {
        // Pass 0 presses the menu button and pass 1 cancels the dialog; each pass starts a fresh
        // activity and must end with it finishing.
        for (int cancel = 0; cancel < 2; cancel++) {
            start();
            end(top);
            end(bot);
            Dialog d = ShadowDialog.getLatestDialog();
            if (cancel == 0) {
                d.findViewById(R.id.menubtn).performClick();
            } else {
                d.cancel();
            }
            // Idling runs the work the click or cancel posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(d.isShowing());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void comingBackResumesBehindA3sCountdownOrShowsTheResultsAgain() {
        ActivityController<MultiplayerActivity> c = start();
        for (GameMultiplayerPanel p : new GameMultiplayerPanel[] {top, bot}) {
            p.update(5001);
            // Each panel is left 1 ms from the end of its round.
            p.update(59999);
        }
        top.score = 5;
        // Pausing and resuming restarts both render threads, which are stopped again right after.
        c.pause().resume();
        assertFalse(top.isStopped() || bot.isStopped());
        top.stop();
        bot.stop();
        for (GameMultiplayerPanel p : new GameMultiplayerPanel[] {top, bot}) {
            // That 1 ms would have ended the rounds, but the 3 s countdown after resuming holds
            // them back.
            p.update(1);
        }
        assertNoResults();
        for (GameMultiplayerPanel p : new GameMultiplayerPanel[] {top, bot}) {
            // 3001 ms end the countdown and the next 1 ms ends the round, with top on 5 against 0.
            p.update(3001);
            p.update(1);
        }
        assertResults("top wins!", 5, 0);
        // Pausing dismisses the results; resuming shows them again once the looper idles, and both
        // panels stay stopped because the round is over.
        c.pause();
        assertNoResults();
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertResults("top wins!", 5, 0);
        assertTrue(top.isStopped() && bot.isStopped());
    }
}
