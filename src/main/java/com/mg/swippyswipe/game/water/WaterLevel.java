package com.mg.swippyswipe.game.water;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * level is a canvas y coordinate, so the water rises as level gets smaller.
 */
public class WaterLevel {
    private int color;
    private float height;
    private float width;
    private float level;
    private float targetLevel;
    private final float unit = 1f;
    private final int opacity = 100;

    public WaterLevel(int color, float height, float width) {
        this.color = color;
        this.height = height;
        this.width = width;
    }

    private void lowerTarget() {
        targetLevel -= (height / 10);
    }

    public void reset() {
        // Starts a tenth of the height above the bottom, so a height of 1000 gives a level of 900.
        level = height - (height / 10);
        targetLevel = level;
    }

    public void update(long deltaTime, float speedMultiplier) {
        // Snaps to the target once within height/200 (5 at height 1000) or past it, as a long
        // frame can carry it; otherwise level keeps decreasing, since the target only moves up.
        if (level - targetLevel > (height / 200)) {
            level -= deltaTime * speedMultiplier * unit;
        } else {
            level = targetLevel;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        paint.setAlpha(opacity);
        canvas.drawRect(0, level, width, height, paint);
        paint.setAlpha(255);
    }

    public boolean tryHit(float yPosition) {
        // A hit anywhere at or below the surface raises the target by a tenth of the height.
        if (yPosition >= level) {
            lowerTarget();
            return true;
        } else {
            return false;
        }
    }

    public float getLevel() {
        return level;
    }
}
