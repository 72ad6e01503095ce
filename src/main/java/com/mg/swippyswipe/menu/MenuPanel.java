/*
 * Runs an animated touch game behind the menu: hint sprites appear at a fixed interval and fall, a
 * drag leaves a fading white trail, and a swipe matching the oldest hint's angle pops it into
 * particles with a sound. onSizeChanged sets up in order: load the swipe bitmap, build lists and
 * size-based values from it, then call start. update advances and culls trail, hints and
 * particles; render draws background, hints, trail and particles. Touch events fill the trail and
 * the down/up points checked against hints.
 */
package com.mg.swippyswipe.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.engine.GameView;
import com.mg.swippyswipe.game.entities.FadingPoint;
import com.mg.swippyswipe.game.entities.FallingSprite;
import com.mg.swippyswipe.game.entities.GameData;
import com.mg.swippyswipe.game.entities.Particle;
import com.mg.swippyswipe.game.entities.SoundPlayer;

import java.util.ArrayList;

public class MenuPanel extends GameView {

    /**
     * Raw lists holding FallingSprite, Particle and FadingPoint objects, read by index with a
     * cast; initPaints creates them anew.
     */
    private ArrayList hints;
    private ArrayList particles;
    private ArrayList trail;

    private Bitmap swipeBitmap;

    private int downX;
    private int downY;
    private int upX;
    private int upY;
    /**
     * Largest circular gap in degrees, exclusive, between swipe and hint angles that still counts
     * as a hit.
     */
    private final int angleTolerance = 25;

    private float particleSpeed;
    private float hintRadius;
    private long spawnTimer;

    private final float piApprox = 3.1416f;

    private int spawnInterval = 1500;

    private float hintSpeed = 3f;
    private float hintSpinSpeed = 0.65f;

    private Paint backgroundPaint;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the swipe vector into a whole-degree angle in [0, 360) with y growing downward: atan
     * of |dy|/|dx| gives 0..90, the int cast truncates it, then the quadrant sets the final value.
     * Example: (0,0) to (10,-10) gives 45, and with dx >= 0, dy < 0 becomes 315. A straight
     * downward swipe gives atan of infinity, pi/2, and since 3.1416 is above pi the cast yields
     * 89. A tap with no movement gives NaN, which the cast turns into 0.
     */
    private double computeAngle(final int downX,
                                final int downY,
                                final int upX,
                                final int upY) {
        final double deltaX = upX - downX;
        final double deltaY = upY - downY;
        double angle = (int) (Math.atan(Math.abs(deltaY) / Math.abs(deltaX)) / (2 * piApprox) * 360);
        if (deltaX >= 0 && deltaY < 0)
            angle = 360 - angle;
        else if (deltaX < 0 && deltaY <= 0)
            angle = 180 + angle;
        else if (deltaX < 0 && deltaY > 0)
            angle = 180 - angle;
        if (angle == 360)
            angle = 0;
        Log.d("angle", String.valueOf(angle));
        return angle;
    }

    /**
     * Only the oldest hint, index 0, can pop. The gap goes the short way round: swipe 350 against
     * hint 10 gives 340, min with 20 is 20, under 25, so it pops. With no hints, or before the
     * list exists, the caught exception makes the swipe do nothing.
     */
    private void checkHint(final double angle) {
        try {
            double angleDifference = Math.abs(angle - ((FallingSprite) hints.get(0)).getAngle());
            if (Math.min(angleDifference, 360.0 - angleDifference) < angleTolerance) {
                spawnParticles(((FallingSprite) hints.get(0)).getX(), ((FallingSprite) hints.get(0)).getY());
                hints.remove(0);
            }
        } catch (IndexOutOfBoundsException | NullPointerException ex) {
        }
    }

    /**
     * Plays the pop sound, then adds 20 particles at the point, each with x and y velocity in
     * [-0.1, 0.1), a random color from GameData.colors and size 0.2 times the bitmap height.
     */
    private void spawnParticles(final float pointSpawnX, final float pointSpawnY) {
        SoundPlayer.getInstance(activity).play(SoundPlayer.pop);
        for (int i = 0; i < 20; ++i) {
            particles.add(new Particle(pointSpawnX, pointSpawnY,
                    (float)  (random.nextFloat() * 0.2 - 0.1f),
                    (float)  (random.nextFloat() * 0.2 - 0.1f),
                    GameData.colors[random.nextInt(GameData.colors.length)],
                    (float) (0.2 * swipeBitmap.getHeight())));
        }
    }

    private void initPaints() {

        // Needs swipeBitmap loaded first. Example: a bitmap 100 wide gives 62.5, the margin past
        // the bottom edge before update drops a hint.
        hintRadius = (float) (1.25 * swipeBitmap.getWidth() / 2);
        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, viewHeight,
                Color.rgb(198, 90, 121),
                Color.rgb(250, 182, 90),
                Shader.TileMode.CLAMP));
        backgroundPaint.setAntiAlias(true);

        paint.setAntiAlias(true);
        paint.setDither(true);

        // Runs on every size change, so hints, particles and trail points then on screen are
        // discarded.
        hints = new ArrayList();
        particles = new ArrayList();
        trail = new ArrayList();

        // Scales motion with width: 1080 pixels wide gives 0.108, passed to both hint and particle
        // updates.
        particleSpeed = (float) (0.0001 * viewWidth);
    }

    private void loadSwipeBitmap() {
        swipeBitmap = loadScaledBitmap((float) (0.1 * viewWidth), (float) (0.047 * viewWidth), R.drawable.swipe);
    }

    private void spawnHint() {
        hints.add(new FallingSprite(0, 0, swipeBitmap, hintSpinSpeed, hintSpeed, paint, viewWidth, viewHeight, srcRect, dstRect, random, null));
    }

    @Override
    public void update(final long delta) {

        // Fades each point using its index and the list size; after a removal i steps back so the
        // next point isn't skipped.
        for (int i = 0; i < this.trail.size(); ++i) {
            try {
                ((FadingPoint) this.trail.get(i)).fade(delta, i, this.trail.size());
                if (((FadingPoint) this.trail.get(i)).getAlpha() <= 0) {
                    this.trail.remove(i);
                    --i;
                }
            } catch (NullPointerException  | IndexOutOfBoundsException  ex) {
            }
        }

        spawnTimer += delta;

        // The timer resets to 0 rather than subtracting the interval, so any overshoot past 1500
        // is lost.
        if (spawnTimer > spawnInterval) {
            spawnTimer = 0;
            spawnHint();
        }

        for (int i = 0; i < hints.size(); ++i) {
            try {
                ((FallingSprite) hints.get(i)).update(delta, particleSpeed);
                // Dropped only once the hint lies hintRadius past the bottom edge.
                if (((FallingSprite) hints.get(i)).getY() > viewHeight + hintRadius) {
                    hints.remove(i);
                    --i;
                }
            } catch (IndexOutOfBoundsException  | NullPointerException  ex) {
            }
        }

        for (int i = 0; i < particles.size(); ++i) {
            try {
                ((Particle) particles.get(i)).update(delta, particleSpeed);
                if (((Particle) particles.get(i)).getAlpha() < 0.0f) {
                    particles.remove(i);
                    --i;
                }
            } catch (IndexOutOfBoundsException  | NullPointerException  ex) {
            }
        }
    }

    @Override
    public void render(final Canvas canvas) {

        canvas.drawPaint(backgroundPaint);

        for (int i = 0; i < hints.size(); ++i) {
            try {
                ((FallingSprite) hints.get(i)).draw(canvas, paint);
            } catch (IndexOutOfBoundsException  | NullPointerException  ex) {
            }
        }

        // Drawn one segment per adjacent pair with the alpha of its starting point, so the loop
        // stops one short of the end; the shared paint goes to stroke here and back to fill after.
        Path path = new Path();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        for (int i = 0; i < this.trail.size() - 1; ++i) {
            try {
                path.reset();
                path.moveTo(((FadingPoint) this.trail.get(i)).getPosX(), ((FadingPoint) this.trail.get(i)).getPosY());
                path.lineTo(((FadingPoint) this.trail.get(i + 1)).getPosX(), ((FadingPoint) this.trail.get(i + 1)).getPosY());
                this.paint.setAlpha((int) ((FadingPoint) this.trail.get(i)).getAlpha());
            } catch (IndexOutOfBoundsException  | NullPointerException  ex) {
                continue;
            }
            canvas.drawPath(path, this.paint);
        }
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < particles.size(); ++i) {
            try {
                ((Particle) particles.get(i)).draw(canvas, paint);
            } catch (IndexOutOfBoundsException  | NullPointerException  ex) {
            }
        }
    }

    @Override
    protected void onSizeChanged(final int width,
                                 final int height,
                                 final int oldWidth,
                                 final int oldHeight) {
        // The bitmap must load before initPaints reads its size; start runs again on each size
        // change after fresh state.
        super.onSizeChanged(width, height,
                oldWidth, oldHeight);
        loadSwipeBitmap();
        initPaints();
        start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                trail.clear();
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                trail.add(new FadingPoint(event.getX(), event.getY(), System.currentTimeMillis()));
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Only the down and up points set the angle; move points serve just the trail.
                checkHint(computeAngle(downX, downY, upX, upY));
                break;
        }
        // Returning true keeps the view receiving the later move and up events of the gesture.
        return true;
    }
}
