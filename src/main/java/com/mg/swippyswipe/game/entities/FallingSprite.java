/*
 * Sprite that falls, spins and carries a pulsing coloured halo, with all movement scaled by the
 * frame time and a speed multiplier. respawn moves it just above the top edge at a random x and
 * picks a new colour, spin direction, start angle and precision band height. The halo radius
 * swings between minRadius and maxRadius, which respawn derives from the bitmap width. update
 * advances fall, spin and pulse together; draw paints the halo, then a solid core, then the
 * rotated bitmap.
 */
package com.mg.swippyswipe.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mg.swippyswipe.engine.AnimatedSprite;

import java.util.List;
import java.util.Random;

public class FallingSprite extends AnimatedSprite {
    /**
     * The default speeds are always replaced by the constructor's arguments.
     */
    private float fallSpeed = 5.0f;
    private float spinSpeed = 0.5f;
    private float bandY;
    private int color;
    private float radius;
    private float minRadius;
    private float maxRadius;
    private boolean growing = true;
    private boolean swayRight;
    private float angle;
    private final float pulseRate = 0.5f;
    private int variant = 0;
    private InputMode mode;

    /**
     * respawn runs after super so that bitmap, width, height and random are already set.
     */
    public FallingSprite(float minX, float minY, Bitmap bitmap, float spinSpeed, float fallSpeed, Paint paint, float width, float height, Rect srcRect, Rect dstRect, Random random, List spritesList) {
        super(minX, minY, bitmap, paint, width, height, srcRect, dstRect, random, spritesList);

        this.fallSpeed = fallSpeed;
        this.spinSpeed = spinSpeed;

        respawn();
        mode = InputMode.SWIPE;
    }

    /**
     * Fall is fallSpeed per scaled ms, so fallSpeed 0.2 over 16 ms at multiplier 1 moves 3.2 px
     * down.
     */
    @Override public void update(long timeDelta, float speedMultiplier) {
        y += timeDelta * speedMultiplier * fallSpeed;
        if (swayRight) {
            angle += timeDelta * speedMultiplier * spinSpeed;
        } else {
            angle -= timeDelta * speedMultiplier * spinSpeed;
            // A leftward step below zero wraps once, so angle 2 minus a step of 5 gives -3, then
            // 357.
            if (angle < 0) {
                angle += 360;
            }
        }
        // This keeps a rightward angle below 360: 358 plus 5 gives 363, then 3.
        angle %= 360;

        // The halo pulses between minRadius and maxRadius at pulseRate per scaled ms.
        if (growing) {
            radius += timeDelta * speedMultiplier * pulseRate;
            if (radius >= maxRadius) {
                growing = false;
            }
        } else {
            radius -= timeDelta * speedMultiplier * pulseRate;
            if (radius <= minRadius) {
                growing = true;
            }
        }
    }

    /**
     * The halo is drawn at alpha 100 and the core at full alpha, both in the sprite's colour; the
     * shared paint is left holding that colour at alpha 255.
     */
    @Override public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        paint.setAlpha(100);
        canvas.drawCircle(x, y, radius, paint);
        paint.setAlpha(255);
        canvas.drawCircle(x, y, minRadius, paint);
        drawRotated(bitmap, angle, x, y, canvas, paint);
    }

    public void respawn() {
        // The precision band lies 0.45 to just under 0.95 of the height down: a height of 800 gives
        // 400 + 0..399 - 40, which is 360 to 759.
        bandY = (height / 2) + random.nextInt((int) (height / 2)) - (height / 20);
        swayRight = random.nextBoolean();
        color = GameData.colors[random.nextInt(GameData.colors.length)];
        // A bitmap 40 px wide gives minRadius 25 and maxRadius 37.5.
        minRadius = (float) ((1.25 * bitmap.getWidth()) / 2);
        maxRadius = (float) (1.5 * minRadius);
        // Starting at -minRadius puts the core just out of view above the top edge.
        y = -minRadius;
        // x is kept at least minRadius from each side: width 480 with minRadius 25 gives 25 to
        // 454.
        x = random.nextInt((int) (width - (minRadius * 2))) + minRadius;
        radius = minRadius;
        growing = true;
        angle = random.nextInt(360);
    }

    /**
     * Each call reverses the spin direction with a chance of 50 in 100.
     */
    public void flipSway() {
        if (random.nextInt(100) < 50) {
            swayRight = !swayRight;
        }
    }

    public float getAngle() {
        return angle;
    }

    public float getBandY() {
        return bandY;
    }
}
