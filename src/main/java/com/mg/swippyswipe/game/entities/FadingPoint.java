/*
 * A point with a position and a creation timestamp, whose alpha starts at 255 and is lowered by
 * calls to fade.
 */
package com.mg.swippyswipe.game.entities;

public class FadingPoint {
    private float posX;
    private float posY;
    private float alpha;
    private long timestamp;

    private final float unit = 1f;

    public FadingPoint(float posX, float posY, long timestamp) {
        this.posX = posX;
        this.posY = posY;
        this.timestamp = timestamp;
        alpha = 255;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The drop is timeDelta scaled by the fraction of timeTotal still remaining. With timeTotal
     * 1000, timePast 750 and timeDelta 16, alpha falls by 16 * 0.25 = 4. Alpha is not clamped.
     */
    public void fade(long timeDelta, int timePast, int timeTotal) {
        alpha -= timeDelta * unit * ((float) (timeTotal - timePast) / timeTotal);
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }
}
