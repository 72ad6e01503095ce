package com.mg.swippyswipe.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/*
 * This class represents a basic sprite on the GameView
 */
public abstract class Sprite {

	// VARIABLES
	protected float x;
	protected float y;
	protected float width;
	protected float height;

	public Bitmap bitmap;
	protected Paint paint;

	/**
	 * This constructor creates a new Sprite on the GameView
	 */
	public Sprite(float x, float y, Bitmap bitmap, Paint paint, float width,
			float height) {

		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
		this.paint = paint;
		this.width = width;
		this.height = height;
	}

	

    public float getX()
    {
        return x;
    }
	
	/**
	 * Draws the bitmap centered on (x, y), rotated by angle degrees around that point; e.g. a
	 * 40x20 bitmap at (100, 50) has its top-left at (80, 40) before rotating.
	 */
	protected void drawRotated(Bitmap bitmap, float angle, float x, float y, Canvas canvas, Paint paint) {
		
		// Saving first lets restore undo the rotation, so later draws on this canvas are not
		// rotated.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(angle, x, y);
		canvas.drawBitmap(bitmap, x - bitmap.getWidth()/2, y - bitmap.getHeight()/2, paint);
		canvas.restore();
	}


	public void draw(Canvas canvas, Paint paint) {
	}

    
    public float getY() {
        return y;
    }
	
	
	
	

}// END OF CLASS Sprite
