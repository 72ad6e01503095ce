package com.mg.swippyswipe.game.entities;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FloatingText {
    private float posX;
    private float posY;
    private int color;
    private float size;
    private float maxSize;
    private String text;

    private final float growRate = 0.1f;

    public FloatingText(float posX, float posY, String text, float maxSize, int color) {
        this.posX = posX;
        this.posY = posY;
        this.text = text;
        this.color = color;
        this.maxSize = maxSize;
        size = 0f;
    }

    public float getMaxSize() {
        return maxSize;
    }

    /**
     * Grows 0.1 per ms without limit, so 16 ms adds 1.6. Callers compare getSize with getMaxSize
     * to decide when to stop.
     */
    public void update(long timeDelta) {
        size += growRate * timeDelta;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Leaves the size, colour and centre alignment set on the shared paint.
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, posX, posY, paint);
    }

    public float getSize() {
        return size;
    }
}
