/*
 * Checks each single-player mode's rules through GameHarness: modes 0 to 4 are classic, barrier,
 * time, precision and insane, going by the tests that play them. Tests wait on private fields such
 * as lives, combo and the water's targetLevel, read by reflection, to reach the moment that
 * matters, then assert on score, targets and whether the game finished.
 */
package com.mg.swippyswipe.game.panels;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.entities.FallingSprite;
import com.mg.swippyswipe.game.water.WaterLevel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ModesTest extends GameHarness {
    @Test
    public void swipeAlongTheOldestTargetPopsItForPointsByHeightLeft() {
        play(0);
        hit(1);
    }

    @Test
    public void tenHitsDoubleTheMultiplierShortSwipesCountNothingAndAMissResets() {
        play(2);
        // Ten hits at x1, then the 11th pays x2.
        for (int i = 0; i < 11; i++) hit(i < 10 ? 1 : 2);
        FallingSprite t = oldest();
        // A 10 px swipe counts as nothing: the target stays and the combo is still 11.
        swipe(t.getAngle() + 180, 10);
        assertSame(t, oldest());
        assertEquals(11, (int) get(p, "combo"));
        // A full 60 px swipe the wrong way is a miss: combo back to 0 and one miss counted.
        swipe(t.getAngle() + 180, 60);
        assertEquals(0, (int) get(p, "combo"));
        assertEquals(1L, (long) get(p, "misses"));
        hit(1);
    }

    @Test
    public void angleToleranceWrapsAtTheSeamAndHoldsOnTheAxes() throws Exception {
        play(1);
        // Each case is {target angle, swipe angle, 1 if it hits}. 350 against 5 is 15 degrees
        // across the 0/360 seam and hits both ways, exact axes hit, and 350 against 40 is 50
        // degrees off and misses.
        float[][] cases = {{350, 5, 1}, {5, 350, 1}, {180, 180, 1}, {270, 270, 1}, {350, 40, 0}};
        for (float[] c : cases) {
            FallingSprite t = oldest();
            set(t, "angle", c[0]);
            swipe(c[1], 60);
            // A hit shows as the target leaving the list.
            assertEquals(c[0] + " swiped at " + c[1], c[2] == 1, !targets().contains(t));
        }
    }

    @Test
    public void classicLosesALifeAndTheScreenPerEscapeAndEndsOnTheThird() {
        play(0);
        for (int lives = 2; lives > 0; lives--) {
            int left = lives;
            // Waits for each escape to take a life: lives falls to 2, then 1, and each escape
            // clears the screen without ending the game.
            until(() -> (int) get(p, "lives") == left);
            assertTrue(targets().isEmpty());
            assertFalse(p.finished);
        }
        until(() -> p.finished);
        // The third escape ends the game with no points.
        assertEquals("score: 0", text(R.id.score));
    }

    @Test
    public void barrierTouchClearsMissesAndRaisesTheWaterUntilItReachesTheTop() {
        play(1);
        hit(1);
        WaterLevel water = get(p, "barrier");
        // The water's target level starts at 423, and this waits for a barrier touch to lower it.
        until(() -> (float) get(water, "targetLevel") < 423); // starts at 470 - 47
        // One touch moves the target level by one 47 px step, from 423 to 376, and also clears the
        // targets and the combo.
        assertEquals(376f, get(water, "targetLevel"), 0);
        assertTrue(targets().isEmpty());
        assertEquals(0, (int) get(p, "combo"));
        until(() -> p.finished);
        // Touches keep raising the water until its level reaches the top at 0 or above it, which
        // ends the game.
        assertTrue(water.getLevel() <= 0);
    }

    @Test
    public void barrierWaterSettlesAfterLongFramesAndPlayGetsFaster() {
        play(1);
        WaterLevel water = get(p, "barrier");
        until(() -> (float) get(water, "targetLevel") < 423);
        // Ten 300 ms frames must leave the level exactly on its target, not past it.
        for (int i = 0; i < 10; i++) p.update(300);
        assertEquals(376f, water.getLevel(), 0);
        // By now targets fall over four times as fast and spawn less than 600 ms apart.
        assertTrue((float) get(p, "targetSpeedScale") > 4);
        assertTrue((float) get(p, "spawnPeriod") < 600);
    }

    @Test
    public void timeEndsAfterSixtySecondsAndAnEscapeOnlyBreaksTheCombo() {
        play(2);
        hit(1);
        // Waits until an escape breaks the combo; in this mode that does not end the game.
        until(() -> (int) get(p, "combo") == 0);
        assertFalse(p.finished);
        // 1 ms before the time runs out the game is still on, and the last 1 ms ends it.
        p.update((long) get(p, "timeLeft") - 1);
        assertFalse(p.finished);
        p.update(1);
        assertTrue(p.finished);
    }

    @Test
    public void precisionScoresOneInTheBandAndBringsTheNext() {
        play(3);
        FallingSprite t = oldest();
        // Waits until the target reaches its band.
        until(() -> t.getY() >= t.getBandY());
        swipe(t.getAngle(), 60);
        // A swipe in the band scores exactly 1 and one new target takes its place.
        assertEquals(1, score());
        assertEquals(1, targets().size());
        assertNotSame(t, oldest());
    }

    @Test
    public void precisionEndsOnWrongDirectionOnSwipeOutsideTheBandAndOnPassingIt() {
        play(3);
        // Way 0 swipes the wrong way inside the band, way 1 swipes the right way above it, and way
        // 2 lets the target pass; each must end the game.
        for (int way = 0; way < 3; way++) {
            FallingSprite t = oldest();
            if (way == 0) until(() -> t.getY() >= t.getBandY());
            if (way == 0) swipe(t.getAngle() + 90, 60);
            if (way == 1) swipe(t.getAngle(), 60); // still above its band
            if (way == 2) until(() -> p.finished);
            assertTrue(p.finished);
            // On way 2 the target is more than 11.75 past its band line when the game ends.
            assertTrue(way < 2 || t.getY() > t.getBandY() + 11.75);
            // Restarts and skips the countdown for the next way.
            dialog().findViewById(R.id.restartbtn).performClick();
            p.stop();
            p.update(3001);
        }
    }

    @Test
    public void insaneEndsOnTheFirstEscape() {
        play(4);
        until(() -> p.finished);
        // The game ends as soon as a target falls below the bottom of the panel.
        assertTrue(oldest().getY() > p.getHeight());
    }
}
