/*
 * A coloured circle that moves in a straight line at a constant velocity while its alpha fades
 * from 255.
 */
package com.mg.swippyswipe.game.entities;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Particle {
    private float posX;
    private float posY;
    private float velocityX;
    private float velocityY;
    private int color;
    private float alpha;
    private float radius;

    private final float fadeRate = 5f;
    private final float speedScale = 50f;

    public Particle(float posX, float posY, float velocityX, float velocityY, int color, float radius) {
        this.posX = posX;
        this.posY = posY;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.color = color;
        alpha = 255;
        this.radius = radius;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Movement is velocity * timeDelta * speedMultiplier * 50, and alpha falls by timeDelta *
     * speedMultiplier * 5. At 16 ms and multiplier 1, velocity 0.2 moves 160 px per step and alpha
     * falls 80, so alpha drops below zero on the fourth step (255 - 320).
     */
    public void update(long timeDelta, float speedMultiplier) {
        posX += velocityX * timeDelta * speedMultiplier * speedScale;
        posY += velocityY * timeDelta * speedMultiplier * speedScale;
        alpha -= timeDelta * speedMultiplier * fadeRate;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        // The cast truncates alpha. Restoring 255 after drawing leaves the shared paint opaque for
        // later draws.
        paint.setAlpha((int) alpha);

        canvas.drawCircle(posX, posY, radius, paint);
        paint.setAlpha(255);
    }
}
