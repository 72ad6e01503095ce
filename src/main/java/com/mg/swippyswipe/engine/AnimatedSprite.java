package com.mg.swippyswipe.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;
import java.util.Random;

/**
 * This class represents an animated sprite on the GameView.
 * It adds an update method to Sprite to handle the updates.
 *
 */
public abstract class AnimatedSprite extends Sprite {

	// VARIABLES
	protected Random random;
	protected Rect srcRect;
	protected Rect dstRect;
	
	
	/**
	 * This constructor creates a new AnimatedSprite on the GameView
	 * and adds it to the given list, if there is one.
	 */
	public AnimatedSprite(
			float x, 
			float y, 
			Bitmap bitmap, 
			Paint paint, 
            float width,
            float height,
			Rect src, 
			Rect dst, 
			Random random, 
			List array) {
		
		super(x, y, bitmap, paint, width, height);
		this.srcRect = src;
		this.dstRect = dst;
		this.random = random;
		
		
		// Registering is optional; with a null list the sprite is created but not tracked.
		// Subclass constructor bodies run only after this add.
		if(array != null) {
			
			array.add(this);
			
		}
	}
	
	

	/**
	 * Empty by default, so the sprite stays still unless a subclass overrides this.
	 */
	public void update(long timePassed, float speedMultiplier) {}
	
}//END OF CLASS AnimatedSprite
