/*
 * Bitmap drawn with its top-left corner at a fixed point that runs its Runnable when a touch is
 * released inside the bitmap's bounds.
 */
package com.mg.swippyswipe.game.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class BitmapButton {
    private float left;
    private float top;
    private Bitmap image;
    private Runnable action;

    public BitmapButton(float left, float top, Bitmap image, Runnable action) {
        this.left = left;
        this.top = top;
        this.image = image;
        this.action = action;
    }

    /**
     * The hit test includes all four edges: a 100x50 image at (10, 20) accepts x from 10 to 110
     * and y from 20 to 70. Only ACTION_UP runs the action; down and move events inside the bounds
     * do nothing.
     */
    public void handleTouch(float x, float y, int action) {
        if (x >= left && x<= left + image.getWidth()) {
            if (y >= top && y <= top + image.getHeight()) {
                switch (action) {
                    case MotionEvent.ACTION_UP: this.action.run(); break;
                }
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(image, left, top, paint);
    }
}
