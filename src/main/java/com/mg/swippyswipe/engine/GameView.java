/*
 * Abstract SurfaceView base for a game screen: start runs a RenderThread that calls update with
 * elapsed milliseconds, then render with a locked canvas, and subclasses override those empty
 * hooks. onSizeChanged allocates the paint, random source, rects and sprite lists and records the
 * size, so these stay null until first layout.
 */
package com.mg.swippyswipe.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class GameView extends SurfaceView {
	protected RenderThread renderThread;
	protected Rect srcRect;
	private Bitmap cachedBitmap;
    protected Rect dstRect;
    protected Paint paint;
	protected Random random;
	protected boolean stopped = false;
	protected List sprites;
	protected List extraSprites;
	public Activity activity;
	protected float viewWidth, viewHeight;


	public GameView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
	}

    public GameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected Bitmap loadScaledBitmap(float width, float height, int resId) {
        // Only the most recent full-size decode is kept, and it is recycled on the next call; the
        // result is a copy scaled to width and height truncated to int.
        if(cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        cachedBitmap = BitmapFactory.decodeResource(getResources(), resId);
        return Bitmap.createScaledBitmap(cachedBitmap, (int) width, (int) height, true);
    }
	
	public void start() {
		
		renderThread = new RenderThread(this);
        renderThread.start();
		renderThread.setRunning(true);
		stopped = false;
	}
	
	
	
	/**
	 * Called by the render thread each frame; timePassed is milliseconds since the previous frame,
	 * replaced by 15 when above 1000.
	 */
	public void update(long timePassed) {
		

	}
	
	
	public void render(Canvas canvas) {
		
	}


    /**
     * Argument order is left, right, top, bottom, unlike the left, top, right, bottom order of
     * Rect's constructor.
     */
    protected void setRect(Rect theRect, int left, int right, int top, int bottom) {
        theRect.bottom = bottom;
        theRect.left = left;
        theRect.right = right;
        theRect.top = top;
    }


    protected void drawText(String text, Float x, Float y, Paint.Align align, int size, int color, Canvas canvas, Paint paint) {
        paint.setTextAlign(align);
        paint.setTextSize(size);
        paint.setColor(color);
        // The baseline moves by the font's ascent plus descent: with an ascent of -30 and a
        // descent of 8 it lands at y+22.
        canvas.drawText(text, x, y - ((paint.descent() + paint.ascent())), paint);

        paint.setShadowLayer(0, 0, 0, Color.BLACK);
    }
	
	
	public void stop() {
		
		if(!stopped) {

			// Clearing the flag ends the loop after its current frame, and join waits so no frame
			// runs once stop returns.
			renderThread.setRunning(false);
			try {
                renderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
			renderThread = null;
			stopped = true;
		}
	}

    public boolean isStopped()
    {
        return this.stopped;
    }
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		random = new Random();
        srcRect = new Rect();
		dstRect = new Rect();
		viewWidth = w;
		viewHeight = h;
		sprites = new ArrayList();
		extraSprites = new ArrayList();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
