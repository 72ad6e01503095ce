/*
 * Runs a swipe game on a drawing surface: sprites fall down the screen, and a straight swipe from
 * touch-down to touch-up removes the oldest sprite if the swipe's direction is within 25 degrees
 * of that sprite's angle. onSizeChanged loads bitmaps sized from the view height, then initialize
 * builds paints and lists, and resetGame applies one of five mode setups and begins a 3 s
 * countdown. Each frame, update advances either the countdown or the trail, the mode's own update
 * routine, particles and popups, and render draws them in layers. All modes share the target list,
 * score, combo and multiplier, and the mode's end condition calls endGame, which posts work to the
 * UI thread.
 */
package com.mg.swippyswipe.game.panels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.engine.GameView;
import com.mg.swippyswipe.game.entities.BitmapButton;
import com.mg.swippyswipe.game.entities.FadingPoint;
import com.mg.swippyswipe.game.entities.FallingSprite;
import com.mg.swippyswipe.game.entities.FloatingText;
import com.mg.swippyswipe.game.entities.GameData;
import com.mg.swippyswipe.game.entities.GameMode;
import com.mg.swippyswipe.game.entities.Particle;
import com.mg.swippyswipe.game.entities.SoundPlayer;
import com.mg.swippyswipe.game.water.WaterLevel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GamePanel extends GameView { 
	
	/**
	 * Slightly larger than pi, so converted angles come out a hair low and the int cast in
	 * angleBetween can drop a degree: a 45 degree slope yields 44.
	 */
	private final float PI = 3.1416f;
	/**
	 * Points for a hit before the multiplier and the height factor in checkSwipeAngle.
	 */
	private final int basePoints = 100;
	/**
	 * Base spawn period in ms for TIME mode, which shortens it by 2 ms per combo step.
	 */
	private final float spawnInterval = 500;
	

	// stat variables
	long elapsedTime;
	/**
	 * Used by updateStartTime, which alternates it between an absolute start time and an elapsed
	 * duration.
	 */
	long startTime = 0;
	/**
	 * Remaining ms in TIME mode, drawn in whole seconds.
	 */
	private long timeLeft = 0;
	private long hits = 0; 
	private long misses = 0;
	/**
	 * Largest single-swipe score in this game, copied to GameData when it beats the stored best.
	 */
	private long bestSwipe = 0;
	/**
	 * Only updated when a miss ends a combo, in registerMiss.
	 */
	private int longestCombo = 0; 
	
	// bitmaps
	private Bitmap swipeBitmap;
	private Bitmap tapBitmap;
	private Bitmap bombBitmap;
	private Bitmap pauseBitmap; 
	private Bitmap heartBitmap;
	
	// UI variables
	private int textUnit;
	/**
	 * 3% of the view height; a touch-down to touch-up move shorter than this is ignored.
	 */
	private float minSwipeDistance;
	/**
	 * Touch-down point of the current gesture, compared with the touch-up point to get swipe
	 * length and angle.
	 */
	private int downX;
	private int downY;
	private int upX; 
	private int upY; 
	private DecimalFormat scoreFormat; 
	/**
	 * Ms that must pass between spawns; reset by each mode setup and lowered over time in CLASSIC,
	 * BARRIER and TIME.
	 */
	private float spawnPeriod = 500;
	private Typeface typeface; 
	private BitmapButton pauseButton;

	private WaterLevel barrier;
	
    private GameMode mode;

	/**
	 * Passed to each new FallingSprite, so changes apply only to sprites spawned later.
	 */
	private float targetSpeedScale = 5;
	/**
	 * 1.25 times half the swipe bitmap width, used as the sprite's half-height for the off-screen
	 * and band tests.
	 */
	private float targetRadius;
	/**
	 * 0.006% of the view height, passed to sprite and particle updates and used to scale the
	 * difficulty ramps.
	 */
	private float targetSpeed;
	private float targetSpinSpeed = 0.65f;

	/**
	 * Ms left on the pre-play countdown; update advances nothing else while countingDown is true.
	 */
	private long countdownMs = 0;
	private boolean countingDown = false;
	private float countdownTextSize = 0;

	/**
	 * Per-ms spin-speed growth factor, multiplied by targetSpeed.
	 */
	private final float growRate = 0.00002f;
	/**
	 * Per-ms growth factor for the speed scale, cut a hundredfold once the scale reaches 7.
	 */
	private final float difficultyRate = 0.0001f;
	/**
	 * Per-ms reduction factor for the spawn period.
	 */
	private final float periodRate = 0.004f;

	/**
	 * Holds FloatingText items; removed once their size passes their maximum.
	 */
	private ArrayList popups;
	private Paint backgroundPaint; 
	/**
	 * Holds Particle items; removed once alpha falls below zero.
	 */
	private ArrayList particles; 
	/**
	 * Holds FallingSprite items in spawn order, so index 0 is the oldest and is the only one a
	 * swipe is tested against.
	 */
	private ArrayList targets;
	/**
	 * Holds FadingPoint items from the current gesture, drawn as connected line segments.
	 */
	private ArrayList trail; 
	private long spawnTimer;
	private int accentColor;
	private String[] praises = { "GREAT!", "AWESOME!", "GOOD JOB!", "AMAZING!", "KEEP IT UP!" };
	/**
	 * Degrees either side of a sprite's angle that still count as a hit, measured the short way
	 * round the circle.
	 */
	private final int angleTolerance = 25;
	/**
	 * Set only by setupClassic and only read in CLASSIC mode.
	 */
	private int lives;
	private int phaseTimer; // timer for flipping the targets' sway

	private int score; 
	/**
	 * Shared by the pause and game-over dialogs; showGameOverDialog checks it so a showing dialog
	 * is not stacked.
	 */
	Dialog dialog = null;
	/**
	 * Doubles every 10 consecutive hits and falls back to 1 on any miss.
	 */
	private int multiplier = 1;
	private int combo = 0;
	boolean finished = false;

	/**
	 * The int picks the game mode; values outside 0 to 4 fall back to CLASSIC.
	 */
	public GamePanel(Context context, Activity activity, int mode) {
		super(context, activity);
		setMode(mode);
	}

	private void setMode(int mode) {
		switch (mode)
		{
		case 0: this.mode = GameMode.CLASSIC; break;
		case 1: this.mode = GameMode.BARRIER; break;
		case 2: this.mode = GameMode.TIME; break;
		case 3: this.mode = GameMode.PRECISION; break;
		case 4: this.mode = GameMode.INSANE; break;
		default: this.mode = GameMode.CLASSIC; break;
		}
	}
	
	/**
	 * Converts a screen-space vector to whole degrees with 0 pointing right, 90 down, 180 left and
	 * 270 up, since y grows downward. Example: (0,0) to (100,-100) gives a 44 degree slope, and
	 * the up-right branch turns it into 316.
	 */
	private double angleBetween(int fromX, int fromY, int toX, int toY) {
		double slope, angle;
		// A vertical swipe divides by zero, giving infinity, whose arctangent is a right angle, so
		// straight down reads 89 and straight up 271.
		slope = Math.atan(Math.abs((double) (toY - fromY)) / Math.abs((double) (toX - fromX)));
		angle = (int) (slope / (2 * PI) * 360);
		// The first two branches treat a zero horizontal or vertical part as the boundary of the
		// up-right and left quadrants.
		if (toX - fromX >= 0 && toY - fromY < 0)
			angle = 360 - angle;
		else if (toX - fromX < 0 && toY - fromY <= 0)
			angle += 180;
		else if (toX - fromX < 0 && toY - fromY > 0)
			angle = 180 - angle;
		// A nearly horizontal slight rise truncates to 0 and the up-right branch turns it into
		// 360, so it is folded back to 0.
		if (angle == 360)
			angle = 0;
		return angle;
	}

	/**
	 * Only the oldest sprite is tested. With no sprites the get throws, the catch swallows it, and
	 * the swipe counts as neither hit nor miss.
	 */
	private void checkSwipeAngle(final double degrees) {
		try {
			// Sprites hit higher up score more: with view height 1000 and sprite y 250 the ratio
			// is 0.75, so at multiplier 2 the hit is worth 150.
			float heightRatio = ((viewHeight - ((FallingSprite)targets.get(0)).getY()) / viewHeight);
			double difference = Math.abs(degrees - ((FallingSprite)targets.get(0)).getAngle());
			// Wraps the difference around 360, so a 350 degree swipe at a 10 degree sprite differs
			// by 20 and hits.
			if (Math.min(difference, 360 - difference) < angleTolerance) {
				spawnParticles(((FallingSprite)targets.get(0)).getX(), ((FallingSprite)targets.get(0)).getY());
				popups.add(new FloatingText(((FallingSprite)targets.get(0)).getX(), ((FallingSprite)targets.get(0)).getY(), "+"
						+ String.valueOf((int) (multiplier * basePoints * heightRatio)), textUnit, Color.WHITE));
				// The popup and particles above read the sprite's position, so it is removed only
				// after them.
				targets.remove(0);
				int s = (int) (multiplier * basePoints * heightRatio);
				score = score + s;
				if (s > bestSwipe) 
					bestSwipe = s; 
				registerHit();

				hits++;
			} else {
				misses++;
				registerMiss();
			}
		} catch (IndexOutOfBoundsException ex) {
		} catch (NullPointerException ex) {
		} 
	}

	/**
	 * Clears all entity lists and game stats, then lets the mode setup override speed, spin and
	 * spawn settings; fields a setup does not touch keep the values from the previous game.
	 */
	final void resetGame() {
		targets.clear();
		trail.clear();
		popups.clear();
		particles.clear();
		combo = 0;
		multiplier = 1;
		score = 0;
		finished = false;
		// Every new game opens with a 3 s countdown before sprites start moving.
		countingDown = true;
		countdownMs = 3000;

		startTime = System.currentTimeMillis();
		hits = misses = bestSwipe = longestCombo = 0;

		switch (mode)
		{
		case CLASSIC: setupClassic(); break;
		case BARRIER: setupBarrier(); break;
		case TIME: setupTime(); break;
		case PRECISION: setupPrecision(); break;
		case INSANE: setupInsane(); break;
		}

		// start belongs to GameView; it runs only after all state is reset.
		start();
	}

	/**
	 * Needs viewHeight and the loaded swipe and pause bitmaps, so onSizeChanged calls loadBitmaps
	 * first.
	 */
	private void initialize() {
		targetRadius = (float) (1.25 * swipeBitmap.getWidth() / 2.0);

		scoreFormat = new DecimalFormat();
		scoreFormat.setMaximumFractionDigits(2);

		accentColor = Color.rgb(76,45,53);
		backgroundPaint = new Paint();
		backgroundPaint.setDither(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.rgb(198, 90, 121), Color.rgb(250, 182, 90), Shader.TileMode.CLAMP));

		typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
		paint.setTypeface(typeface);

		popups = new ArrayList();
		particles = new ArrayList();
		targets = new ArrayList(); 
		trail = new ArrayList(); 

		// All sizes scale with view height: with view height 1000, swipes must be 30 px long and
		// text units are 70 px.
		minSwipeDistance = (float) (0.03 * viewHeight);
		targetSpeed = (float) (0.00006 * viewHeight);
		textUnit = (int) (0.07 * viewHeight);

		// Places the pause button one twentieth of the view height from the top-left corner.
		pauseButton = new BitmapButton(viewHeight / 20.0f, viewHeight / 20.0f, pauseBitmap, new UiThreadRunner(this));
		
		// Only BARRIER mode creates the water level, and setupBarrier, drawBarrier and
		// updateBarrier run only in that mode.
		if (mode == GameMode.BARRIER)
			barrier = new WaterLevel(accentColor, viewHeight, viewWidth);

		resetGame();
	}

	/**
	 * Each bitmap is scaled to a share of the view height, so layout stays the same across screen
	 * sizes.
	 */
	private void loadBitmaps() {
		swipeBitmap = loadScaledBitmap((float)(viewHeight * 0.06), (float)(0.06 * 0.47 * viewHeight), R.drawable.swipe);
		tapBitmap = loadScaledBitmap((float)(viewHeight * 0.06), (float)(viewHeight * 0.06), R.drawable.tap); 
		bombBitmap = loadScaledBitmap((float)(viewHeight * 0.06), (float)(viewHeight * 0.06), R.drawable.bomb); 
		pauseBitmap = loadScaledBitmap((float)(viewHeight * 0.10), (float)(viewHeight * 0.10), R.drawable.pause_white); 
		// Four times as wide as tall, because drawLives cuts it into four equal frames.
		heartBitmap = loadScaledBitmap(4 * (float)(viewHeight * 0.10), (float)(viewHeight * 0.10), R.drawable.heart);
	}
	
	/**
	 * Saves the combo as longest if it is the best so far, then resets the combo and multiplier.
	 */
	final void registerMiss() {
		if (combo > longestCombo)
			longestCombo = combo;
		combo = 0;
		multiplier = 1;
		popups.add(new FloatingText(viewWidth / 2.0f, viewHeight / 2.0f, "Miss!", textUnit, Color.WHITE));
	}

	private void registerHit() {
		combo++;
		// The multiplier goes to 2 at combo 10, 4 at 20, 8 at 30, and so on.
		if (combo % 10 == 0 ) { // 2x multiplier every 10 combos
			multiplier = multiplier * 2;
			popups.add(new FloatingText(viewWidth /2.0f, viewHeight / 2.0f,
					praises[random.nextInt(praises.length)], textUnit * 3/2, Color.WHITE));
		}
	}

	/**
	 * Removes every sprite with a particle burst each, as the penalty when one gets past.
	 */
	private void clearTargets() {
		for (int i = 0; i < targets.size(); i++) {
			try {
				spawnParticles(((FallingSprite)targets.get(i)).getX(), ((FallingSprite)targets.get(i)).getY());
				// Stepping i back after removal keeps the loop from skipping the next sprite.
				targets.remove(i);
				i--;
			} catch (NullPointerException ex) {
			} catch (IndexOutOfBoundsException ex) {}
		}
	}

	/**
	 * Plays the pop sound once, then adds 20 particles at the point.
	 */
	private void spawnParticles(float x, float y) {
		SoundPlayer.getInstance(activity).play(SoundPlayer.pop);
		for (int i = 0; i < 20; i++) {
			// Each velocity component is drawn from -0.1 up to 0.1, so particles spread in every
			// direction.
			particles.add(new Particle(x, y, (float) (random.nextFloat() * .2 - .1f), (float) (random.nextFloat() * .2 - .1f),
					GameData.colors[random.nextInt(GameData.colors.length)], (float) (0.2 * swipeBitmap.getHeight())));
		}
	}

	/**
	 * Does not stop updating here; the runnable posted to the UI thread handles the end of the
	 * game.
	 */
	private void endGame() {
		activity.runOnUiThread(new GameStartRunnable(this));
	}

	/**
	 * Only CLASSIC sets lives, which drawLives shows as a heart frame.
	 */
	private void setupClassic() {
		spawnPeriod = 600;
		targetSpeedScale = 4; 
		targetSpinSpeed = 0.5f;
		lives = 3; 
		phaseTimer = 0;
	}

	/**
	 * Needs barrier, which initialize creates only in BARRIER mode.
	 */
	private void setupBarrier() {
		barrier.reset();
		spawnPeriod = 600;
		targetSpeedScale = 4; 
		targetSpinSpeed = 0.5f;
	}

	/**
	 * Only the clock is set. Speed scale, spin speed and spawn period keep their field values, and
	 * only the period changes in play.
	 */
	private void setupTime() {
		timeLeft = 60000;
	}

	/**
	 * Spawns the single sprite here, since updatePrecision never spawns and only
	 * checkPrecisionSwipe adds the next one.
	 */
	private void setupPrecision() {
		targetSpeedScale = 5; 
		targetSpinSpeed = 1;
		spawnTarget();
	}

	/**
	 * Starts at the speed and spin that CLASSIC only reaches late in play, and updateInsane never
	 * ramps them further.
	 */
	private void setupInsane() {
		targetSpeedScale = 7; 
		targetSpinSpeed = 1.5f;
		spawnPeriod = 450;
		phaseTimer = 0;
	}

	/**
	 * Euclidean length of the vector (x, y).
	 */
	private float distance(float x, float y) {
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Spin speed and speed scale are passed as primitives, so later ramping affects only targets
	 * spawned afterwards.
	 */
	private void spawnTarget() {
		targets.add(new FallingSprite(0, 0, swipeBitmap, targetSpinSpeed, targetSpeedScale, paint, viewWidth, viewHeight,
				srcRect, dstRect, random, null));
	}

	/**
	 * Tests the only live sprite; an empty list throws, which the catch swallows, so the swipe
	 * does nothing.
	 */
	private void checkPrecisionSwipe(final double degrees) {
		try {
			double difference = Math.abs(degrees - ((FallingSprite)targets.get(0)).getAngle());
			if (Math.min(difference, 360 - difference) < angleTolerance) {
				float y = ((FallingSprite)targets.get(0)).getY();
				// getBandY() is the y centre of a band viewHeight/20 tall, the same band
				// drawPrecisionGuide paints. The swipe counts only if the target's circle
				// (y ± targetRadius) overlaps it. With viewHeight 1000 the band is ±25 px.
				if ((targetRadius + y > (((FallingSprite)targets.get(0)).getBandY() - (viewHeight / 40.0f))) && (((FallingSprite)targets.get(0)).getY()
						- targetRadius < (((FallingSprite)targets.get(0)).getBandY() + (viewHeight / 40.0f)))) {
					spawnParticles(((FallingSprite)targets.get(0)).getX(), ((FallingSprite)targets.get(0)).getY());
					targets.remove(0);
					// Each precision hit adds one point and makes the next target spin 0.05 and fall
					// 0.2 faster. A wrong angle or a swipe outside the band ends the game.
					score++;
					targetSpinSpeed += 0.05f; 
					targetSpeedScale += 0.2f; 
					popups.add(new FloatingText(viewWidth / 2.0f, viewHeight / 2.0f, 
							praises[random.nextInt(praises.length)], textUnit * 3/2, Color.WHITE));
					spawnTarget();
					return; 
				}
			}
			endGame();
		} catch (IndexOutOfBoundsException ex) {
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * CLASSIC and BARRIER ramp difficulty with play time. With view height 1000, targetSpeed is
	 * 0.06, so each second lowers the spawn period by 0.24 ms, raises spin by 0.0012 and raises
	 * the speed scale by 0.006. From 600, 0.5 and 4 that takes about 625, 417 and 500 s to reach
	 * the limits.
	 */
	private void updateModeTimers(long elapsedMs) {
		switch (mode)
		{
		case CLASSIC: 
			// Each limit is checked before the step is added, so a value can end slightly past it.
			if (spawnPeriod > 450 )
				spawnPeriod = spawnPeriod - (elapsedMs * targetSpeed * periodRate);
			if (targetSpinSpeed < 1 )
				targetSpinSpeed = targetSpinSpeed + (elapsedMs * targetSpeed * growRate);
			if (targetSpeedScale < 7 ) 
				targetSpeedScale = targetSpeedScale + (elapsedMs * targetSpeed * difficultyRate);
			else { 
				// Past a speed scale of 7 growth slows a hundredfold, and sway flipping starts
				// instead.
				targetSpeedScale = targetSpeedScale + (elapsedMs * targetSpeed * difficultyRate / 100);
				phaseTimer += elapsedMs;
				// In CLASSIC, every sprite's sway flips every 5 s once the speed cap is reached.
				if (phaseTimer > 5000) {
					phaseTimer = 0;
					for (int i = 0; i < targets.size(); i++) {
						try {
							((FallingSprite)targets.get(i)).flipSway();
						} catch (IndexOutOfBoundsException ex) {
						} catch (NullPointerException ex) {
						}
					}
				}
			}
			break; 
		case BARRIER: 
			if (spawnPeriod > 450 )
				spawnPeriod = spawnPeriod - (elapsedMs * targetSpeed * periodRate);
			if (targetSpinSpeed < 1 )
				targetSpinSpeed = targetSpinSpeed + (elapsedMs * targetSpeed * growRate);
			if (targetSpeedScale < 7 ) 
				targetSpeedScale = targetSpeedScale + (elapsedMs * targetSpeed * difficultyRate);
			else { 
				targetSpeedScale = targetSpeedScale + (elapsedMs * targetSpeed * difficultyRate / 100);
				phaseTimer += elapsedMs;
				// BARRIER flips sway every 2 s instead of every 5 s.
				if (phaseTimer > 2000) {
					phaseTimer = 0;
					for (int i = 0; i < targets.size(); i++) {
						try {
							((FallingSprite)targets.get(i)).flipSway();
						} catch (IndexOutOfBoundsException ex) {
						} catch (NullPointerException ex) {
						}
					}
				}
			}
			break; 
		case TIME: 
			// TIME mode ties spawn rate to the combo: combo 30 gives a 440 ms period, and from
			// combo 50 up it stays at the 400 ms floor.
			spawnPeriod = spawnInterval - (combo * 2);
			if (spawnPeriod < 400)
				spawnPeriod = 400; 
			break; 
		case PRECISION: 
			break; 
		case INSANE: 
			break;
		}
	}
	
	/**
	 * Centers the text vertically by shifting the baseline half the sum of ascent and descent.
	 */
	private void drawCountdown(Canvas canvas) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(countdownTextSize);
		paint.setTextAlign(Align.CENTER);
		// Shows the whole seconds left plus one, so 2500 ms reads 3 and 300 ms reads 1.
		canvas.drawText(String.valueOf((int) (countdownMs / 1000) + 1), viewWidth / 2.0f,
				(int) ((viewHeight / 2.0f) - ((paint.descent() + paint.ascent()) / 2)), paint);
	}

	private void updateCountdown(long elapsedMs) {
		countdownMs -= elapsedMs;
		// The digit shrinks from about 4 text units to 0 within each second: 2500 ms left gives
		// 500 times textUnit over 250, or 2 units.
		countdownTextSize = ((float)(countdownMs % 1000) * textUnit) / 250;
		// Stops once the count goes below zero, clearing size and time so the next countdown
		// starts fresh.
		if (countdownMs < 0) {
			countingDown = false;
			countdownMs = 0; 
			countdownTextSize = 0;
		}
	}
	
	/**
	 * Draws one frame of the heart strip just below the pause button.
	 */
	private void drawLives(Canvas canvas) {
		setRect(dstRect, (int) (viewHeight / 20.0f), (int) (viewHeight / 20.0f + heartBitmap.getWidth() / 4), (int) (viewHeight / 20.0f + pauseBitmap.getHeight()),
					(int) (viewHeight / 20.0f + pauseBitmap.getHeight() + heartBitmap.getHeight()));
		// Picks frame 3 minus lives, so 3 lives shows frame 0 and 1 life shows frame 2.
		setRect(srcRect, (3 - lives) * heartBitmap.getWidth() / 4, (4 - lives) * heartBitmap.getWidth() / 4, 0, heartBitmap.getHeight());
		canvas.drawBitmap(heartBitmap, srcRect, dstRect, paint);
	}

	/**
	 * Ramps difficulty, spawns on schedule, moves every sprite, and handles a sprite that falls
	 * fully past the bottom edge.
	 */
	private void updateClassic(final long elapsedMs) {
		
		updateModeTimers(elapsedMs);
		
		spawnTimer += elapsedMs;
		if (spawnTimer > spawnPeriod) {
			spawnTarget();
			spawnTimer = 0;
		}
		
		for (int i = 0; i < targets.size(); i++) {
			try {
				((FallingSprite)targets.get(i)).update(elapsedMs, targetSpeed);
				// A sprite is lost once its top edge passes the bottom of the view.
				if (((FallingSprite)targets.get(i)).getY() > viewHeight + targetRadius) {
					lives--;
					// The last life ends the game at once; return skips the rest of the sprites.
					if (lives == 0) { 
						endGame();
						return;
					} else {
						// Clearing empties the list, so the loop ends after this sprite.
						clearTargets();
						registerMiss();
					}
				}
			} catch (IndexOutOfBoundsException ex) {
			} catch (NullPointerException ex) {
			}
		} 
		
	}

	private void drawBarrier(Canvas canvas) {
		barrier.draw(canvas, paint);
	}

	/**
	 * Same flow as updateClassic, but the water level takes the place of lives.
	 */
	private void updateBarrier(final long elapsedMs) {

		updateModeTimers(elapsedMs);

		// Ends the game once the water level drops to zero or below.
		if (mode == GameMode.BARRIER) {
			barrier.update(elapsedMs, targetSpeed);
			if (barrier.getLevel() <= 0)
				endGame();
		}

		spawnTimer += elapsedMs;
		if (spawnTimer > spawnPeriod) {
			spawnTarget();
			spawnTimer = 0;
		}
		for (int i = 0; i < targets.size(); i++) {
			try {
				((FallingSprite)targets.get(i)).update(elapsedMs, targetSpeed);
				// Passes the sprite's top edge to the water level; when it reports a hit, the
				// screen is cleared and a miss is counted.
				if (barrier.tryHit(((FallingSprite)targets.get(i)).getY() - targetRadius)) {
					clearTargets();
					registerMiss();
				}
			} catch (IndexOutOfBoundsException ex) {
			} catch (NullPointerException ex) {
			}
		}

	}

	private void drawTimer(Canvas canvas) {
		// Whole seconds, truncated, so 59999 ms shows 59; centered under the pause button.
		drawText(String.valueOf((int) (timeLeft / 1000)), viewHeight / 20.0f + (pauseBitmap.getWidth() / 2),
				viewHeight / 10.0f + pauseBitmap.getHeight(), Paint.Align.CENTER, textUnit * 3/2, Color.WHITE, canvas, paint);
	}

	/**
	 * The game ends when the 60 s clock runs out; a lost sprite clears the screen and counts a
	 * miss but costs nothing else.
	 */
	private void updateTime(final long elapsedMs) {
		updateModeTimers(elapsedMs);
		timeLeft -= elapsedMs;
		if (timeLeft <= 0)
			endGame();
		spawnTimer += elapsedMs;
		if (spawnTimer > spawnPeriod) {
			spawnTarget();
			spawnTimer = 0;
		}
		for (int i = 0; i < targets.size(); i++) {
			try {
				((FallingSprite)targets.get(i)).update(elapsedMs, targetSpeed);
				if (((FallingSprite)targets.get(i)).getY() > viewHeight + targetRadius) {
					clearTargets();
					registerMiss();
				}
			} catch (IndexOutOfBoundsException ex) {
			} catch (NullPointerException ex) {
			}
		}
	}

	/**
	 * Draws a translucent strip of accent color one twentieth of the view tall, centered on the
	 * sprite's band, before sprites so it sits beneath them.
	 */
	private void drawPrecisionGuide(Canvas canvas) {
		try {
			paint.setColor(accentColor);
			paint.setAlpha(100);
			canvas.drawRect(0, ((FallingSprite)targets.get(0)).getBandY() - (viewHeight / 40.0f), viewWidth, ((FallingSprite)targets.get(0))
					.getBandY() + (viewHeight / 40.0f), paint);
		} catch (IndexOutOfBoundsException ex) {
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * Moves only the single sprite, and ends the game once its top edge falls below the band. With
	 * view height 1000 and band y 600 the limit is 625.
	 */
	private void updatePrecision(final long elapsedMs) { 
		try {
			((FallingSprite)targets.get(0)).update(elapsedMs, targetSpeed);
			if ((((FallingSprite)targets.get(0)).getY() - targetRadius) > (((FallingSprite)targets.get(0)).getBandY() + (viewHeight / 40.0f)))
				endGame();
		} catch (IndexOutOfBoundsException ex) {
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * Sway flips every 5 s from the start, and any sprite past the bottom edge ends the game at
	 * once.
	 */
	private void updateInsane(final long elapsedMs) {
		phaseTimer += elapsedMs;
		if (phaseTimer > 5000) {
			phaseTimer = 0;
			for (int i = 0; i < targets.size(); i++) {
				try {
					((FallingSprite)targets.get(i)).flipSway();
				} catch (IndexOutOfBoundsException ex) {
				} catch (NullPointerException ex) {
				}
			}
		}

		spawnTimer += elapsedMs;
		if (spawnTimer > spawnPeriod) {
			spawnTarget();
			spawnTimer = 0;
		}
		for (int i = 0; i < targets.size(); i++) {
			try {
				((FallingSprite)targets.get(i)).update(elapsedMs, targetSpeed);
				if (((FallingSprite)targets.get(i)).getY() > viewHeight + targetRadius) {
					endGame();
				}
			} catch (IndexOutOfBoundsException ex) {
			} catch (NullPointerException ex) {
			}
		}
	}

	/**
	 * Keeps the best score per mode and the best combo and swipe, but adds hits, misses and play
	 * time to running totals.
	 */
	final void saveStats() {
		switch (mode)
		{
		case CLASSIC: if (score > GameData.classicScore) GameData.classicScore = score; break; 
		case BARRIER: if (score > GameData.barrierScore) GameData.barrierScore = score; break; 
		case TIME: if (score > GameData.timeScore) GameData.timeScore = score; break;
		case PRECISION: if (score > GameData.precisionScore) GameData.precisionScore = score; break;
		case INSANE: if (score > GameData.insaneScore) GameData.insaneScore = score; break;
		}

		// Totals are added, so calling this twice for one game counts its hits and misses twice.
		GameData.hits += hits;
		GameData.misses += misses;
		if (longestCombo > GameData.combo)
			GameData.combo = longestCombo;
		if (bestSwipe > GameData.highValue)
			GameData.highValue = bestSwipe;
		GameData.timePlayed += elapsedTime;
		try {
			GameData.save();
		} catch (IOException e) {}
	}

	/**
	 * While counting down, only the countdown advances, so sprites, trail, particles and popups
	 * stay frozen.
	 */
	@Override
	public void update(final long elapsedMs) {

		if (countingDown) {
			updateCountdown(elapsedMs);
		} else {

			// Points fade with their index and the trail length passed in, and are dropped once
			// fully transparent.
			for (int i = 0; i < trail.size(); i++) {
				try {
					((FadingPoint)trail.get(i)).fade(elapsedMs, i, trail.size());
					if (((FadingPoint)trail.get(i)).getAlpha() <= 0) {
						trail.remove(i);
						i--;
					}
				} catch (NullPointerException ex) {
				} catch (IndexOutOfBoundsException ex) {
				}
			}

			// The mode routine runs after the trail fades and before particles move.
			switch (mode)
			{
			case CLASSIC: updateClassic(elapsedMs); break;
			case BARRIER: updateBarrier(elapsedMs); break;
			case TIME: updateTime(elapsedMs); break;
			case PRECISION: updatePrecision(elapsedMs); break;
			case INSANE: updateInsane(elapsedMs); break;
			}
			

			// Uses the same targetSpeed scale as sprites, so particle motion speeds up or slows
			// down with them.
			for (int i = 0; i < particles.size(); i++) {
				try {
					((Particle)particles.get(i)).update(elapsedMs, targetSpeed);
					if (((Particle)particles.get(i)).getAlpha() < 0) {
						particles.remove(i);
						i--;
					}
				} catch (IndexOutOfBoundsException ex) {
				} catch (NullPointerException ex) {
				}
			}

			// This loop catches ArrayIndexOutOfBoundsException, which is a narrower case than the
			// IndexOutOfBoundsException the other loops catch.
			for (int i = 0; i < popups.size(); i++) {
				try {
					((FloatingText)popups.get(i)).update(elapsedMs);
					if (((FloatingText)popups.get(i)).getSize() > ((FloatingText)popups.get(i)).getMaxSize()) {
						popups.remove(i);
						i--;
					}
				} catch (NullPointerException ex) {
				} catch (ArrayIndexOutOfBoundsException ex) {
				}
			}
		} // end else case
	}

	/**
	 * Paints in back-to-front order: background, precision band, particles, sprites, mode HUD,
	 * swipe trail, popups, score text, pause button, and the countdown on top.
	 */
	@Override
	public void render(Canvas canvas) { 
		canvas.drawPaint(backgroundPaint);
		if (mode == GameMode.PRECISION) {
			drawPrecisionGuide(canvas);
		}

		for (int i = 0; i < particles.size(); i++) {
			try {
				((Particle)particles.get(i)).draw(canvas, paint);
			} catch (NullPointerException ex) {
			} catch (IndexOutOfBoundsException ex) {
			}
		}
		for (int i = 0; i < targets.size(); i++) {
			try {
				((FallingSprite)targets.get(i)).draw(canvas, paint);
			} catch (IndexOutOfBoundsException ex) {
			} catch (NullPointerException ex) {
			}
		}
		
		switch (mode)
		{
		case CLASSIC: drawLives(canvas); break; 
		case BARRIER: drawBarrier(canvas); break; 
		case TIME: drawTimer(canvas); break; 
		}
		

		// The trail is drawn one segment at a time so each segment can take the alpha of its
		// earlier point.
		Path path = new Path();
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		paint.setDither(true);
		for (int i = 0; i < trail.size() - 1; i++) {
			try {
				path.reset();
				path.moveTo(((FadingPoint)trail.get(i)).getPosX(), ((FadingPoint)trail.get(i)).getPosY());
				path.lineTo(((FadingPoint)trail.get(i + 1)).getPosX(), ((FadingPoint)trail.get(i + 1)).getPosY());
				paint.setAlpha((int) ((FadingPoint)trail.get(i)).getAlpha());
			} catch (IndexOutOfBoundsException ex) {
				continue;
			} catch (NullPointerException ex) {
				continue;
			}
			canvas.drawPath(path, paint);
		}
		// The paint is shared, so stroke settings are undone before popups and text are drawn.
		paint.setStrokeWidth(0);
		paint.setStyle(Style.FILL);
		for (int i = 0; i < popups.size(); i++) {
			try {
				((FloatingText)popups.get(i)).draw(canvas, paint);
			} catch (NullPointerException ex) {
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
		}

		// From one million up the score shows in millions with at most two decimals, so 1234567
		// reads 1.23m.
		if (score < 1000000)
			drawText(String.valueOf(score), viewWidth - viewHeight / 20f, (float)(0.11 * viewHeight), Align.RIGHT, (int) (1.5 * textUnit),
					Color.WHITE, canvas, paint);
		else
			drawText(String.valueOf(scoreFormat.format((float) score / 1000000) + "m"), viewWidth - viewHeight / 20.0f,  (float)(0.11 * viewHeight), Align.RIGHT,
					(int) (1.5 * textUnit), Color.WHITE, canvas, paint);
		drawText("score", viewWidth - viewHeight / 20.0f, viewHeight / 20.0f, Align.RIGHT, (int) (0.75 * textUnit), Color.WHITE, canvas, paint);
		// Precision play never changes the multiplier, so it is not shown there.
		if (mode != GameMode.PRECISION)
			drawText("x" + String.valueOf(multiplier), viewWidth - viewHeight / 20.0f, (float)(0.2 * viewHeight), Align.RIGHT, (int) (0.75 * textUnit),
				Color.WHITE, canvas, paint);
		if (combo != 0)
			drawText("combo " + String.valueOf(combo), viewWidth - viewHeight / 20.0f, (float)(0.25 * viewHeight), Align.RIGHT, (int) (0.75 * textUnit),
					Color.WHITE, canvas, paint);

		pauseButton.draw(canvas, paint);
		
	if (countingDown)
		drawCountdown(canvas);
	}

	/**
	 * A null canvas means the surface is not ready, and the frame is skipped.
	 */
	public void drawFrame() {
		try {
			
			SurfaceHolder holder = getHolder();
			Canvas c = getHolder().lockCanvas();
			if (c != null) {
				this.render(c);
				holder.unlockCanvasAndPost(c);
			}
		} catch (java.lang.NullPointerException ex) {
		} catch(java.lang.IllegalArgumentException ex) {}  
	}

	/**
	 * Every size change reloads bitmaps and reruns initialize, which calls resetGame, so the
	 * current game restarts.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
		super.onSizeChanged(w, h, oldw, oldh);
		loadBitmaps();
		initialize();
	} 
	
	public void dismissDialog() { 
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Builds a new dialog each time, without dimming, and routes restart, menu and back-button
	 * cancel to the listener classes.
	 */
	public void showPauseDialog() {
        dialog = new Dialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pause_dialog);
        ImageView b = dialog.findViewById(R.id.restartbtn);
        b.setOnClickListener(new ActionDismissClickListener(this));
        b = dialog.findViewById(R.id.menubtn);
        b.setOnClickListener(new DismissBackClickListener(this));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.setOnCancelListener(new DialogCancelBackListener(this));
        dialog.show();
	}
	
	public void showGameOverDialog() {
        // A game-over call while a dialog is already showing does nothing.
        if (dialog == null || !dialog.isShowing()){
        	dialog = new Dialog(getContext());
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        dialog.setContentView(R.layout.game_over_dialog);
	        // Splits play time into minutes and seconds: 125000 ms shows 2m 5s.
	        long totalSeconds = (int) (elapsedTime / 1000);  
	        int minutes = (int) totalSeconds / 60; 
	        int seconds = (int) (totalSeconds % 60);
	        ((com.mg.swippyswipe.menu.CustomTextView)dialog.findViewById(R.id.score)).setText("score: " + String.valueOf(score));
	        ((com.mg.swippyswipe.menu.CustomTextView)dialog.findViewById(R.id.longest_combo)).setText("longest combo: " + String.valueOf(longestCombo));
	        ((com.mg.swippyswipe.menu.CustomTextView)dialog.findViewById(R.id.highest_value)).setText("best swipe value: " + String.valueOf(bestSwipe));
	        ((com.mg.swippyswipe.menu.CustomTextView)dialog.findViewById(R.id.time_played)).setText("time: " + String.valueOf(minutes) + "m " + String.valueOf(seconds) + "s");
	        com.mg.swippyswipe.menu.CustomTextView stats = dialog.findViewById(R.id.hit_rate);
	        // With 30 hits and 10 misses this shows 75%; with no misses it shows 100% even if
	        // there were no hits.
	        if (misses != 0)
	        	stats.setText("hit rate: " + String.valueOf(scoreFormat.format(100 * (float)hits / (misses+hits)) + "%"));
	        else
	        	stats.setText("hit rate: 100%");
	        ImageView b = dialog.findViewById(R.id.restartbtn);
	        b.setOnClickListener(new MenuActionDismissListener(this));
	        b = dialog.findViewById(R.id.menubtn);
	        b.setOnClickListener(new DismissBackClickListener(this));
	        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
	        dialog.setOnCancelListener(new DialogCancelBackListener(this));
	        dialog.show();
        }
	}

	/**
	 * Unlike resetGame, leaves sprites, score and combo as they are and only restarts the 3 s
	 * countdown.
	 */
	public void resumeGame() {
		// Play goes on behind the 3 s countdown.
		countingDown = true;
		countdownMs = 3000;
		start();
	}

	public boolean isFinished() { return finished; }
	
	/**
	 * Alternates the field between two meanings: started at T and called at T plus 5000, it
	 * becomes 5000; called again at time U, it becomes U minus 5000, so calls must come in pairs.
	 */
	public void updateStartTime() {
		startTime = System.currentTimeMillis() - startTime;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		
		int action = event.getAction();
		// The pause button sees every touch event before swipe handling.
		pauseButton.handleTouch(event.getX(), event.getY(), action);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// A new gesture starts an empty trail, so old segments vanish on touch-down.
			trail.clear();
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			trail.add(new FadingPoint(event.getX(), event.getY(), System.currentTimeMillis()));
			break;
		} 
		case MotionEvent.ACTION_UP: {

			upX = (int) event.getX();
			upY = (int) event.getY();
			// Only the touch-down and touch-up points matter; the path between them affects only
			// the drawn trail.
			if (distance(downX - upX, downY - upY) >= minSwipeDistance) { 
				double angle = angleBetween(downX, downY, upX, upY);
				if (mode != GameMode.PRECISION)
					checkSwipeAngle(angle);
				else
					checkPrecisionSwipe(angle);
			}
			break;
		}
		} 
		// Returning true consumes the touch-down, so the view keeps getting move and up events.
		return true;
	} 

	/**
	 * Replaces the activity used to post endGame and to play sounds.
	 */
	public void setActivity(Activity mActivity) {
		activity = mActivity;
	}
	
	
	
}
