/*
 * Runs one player's half of a two-player swipe game on a surface, driven by GameView's update and
 * render loop. Sprites spawn on a timer and fall. Each long enough swipe is turned into an angle
 * and compared with the oldest sprite; a match within the tolerance scores and builds a combo. A
 * sprite falling past the bottom clears the board and counts as a miss. Sizing loads bitmaps and
 * builds state, then tells MultiplayerActivity, which calls reset to start a countdown and a timed
 * round; when time runs out the score goes back to the activity on the UI thread.
 */
package com.mg.swippyswipe.game.multiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.engine.GameView;
import com.mg.swippyswipe.game.entities.BitmapButton;
import com.mg.swippyswipe.game.entities.FadingPoint;
import com.mg.swippyswipe.game.entities.FallingSprite;
import com.mg.swippyswipe.game.entities.FloatingText;
import com.mg.swippyswipe.game.entities.GameData;
import com.mg.swippyswipe.game.entities.Particle;
import com.mg.swippyswipe.game.entities.SoundPlayer;

import java.util.ArrayList;

public class GameMultiplayerPanel extends GameView {

    public GameMultiplayerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int baseTextSize;
    private int backgroundColor;
    private Paint backgroundPaint;
    /**
     * True for the top panel: drawing is turned 180 degrees, touch points are mirrored back, and
     * ScoreReporter reports the score as the top player's.
     */
    boolean rotated;

    private ArrayList<Particle> particles;
    private BitmapButton stopButton;
    private Bitmap swipeBitmap;
    private Bitmap iconBitmap;
    private Bitmap bombBitmap;
    private Bitmap tapBitmap;
    private ArrayList<FloatingText> messages;
    private ArrayList history;

    private long spawnTimer;
    /**
     * Milliseconds between spawns; update recomputes it from the combo, from 400 to 500.
     */
    private int spawnInterval = 500;
    private final int baseSpawnInterval = 500;
    private float itemSpeed = 5;
    private float itemSpinSpeed = 0.65f;
    /**
     * Largest angular gap in degrees, measured the short way round the circle, that still counts
     * as a hit.
     */
    private final int angleTolerance = 25;
    /**
     * A sprite counts as fallen once its y passes viewHeight by this much.
     */
    private float swipeRadius;
    private float gravity;
    private float swipeThreshold;


    private int downX, downY, upX, upY;

    private final int roundDuration = 60000;
    /**
     * Milliseconds left in the pre-round countdown; while countingDown is set, update ticks only
     * this.
     */
    private long countdownMs = 0;
    private boolean countingDown=false;
    private float countdownTextSize = 0;

    private Typeface typeface;

    private String[] praiseWords = {"GREAT","AWESOME","GOOD JOB!","AMAZING","KEEP IT UP!"};

    private int multiplier=1;
    private final int basePoints= 100;
    private int combo = 0;
    /**
     * Read by ScoreReporter when the round ends.
     */
    int score;
    private long roundTimeLeft;

    /**
     * Falling sprites in spawn order; only index 0 is tested against a swipe.
     */
    private ArrayList<FallingSprite> items;
    /**
     * Points of the current drag, cleared on each new touch and faded out in update.
     */
    private ArrayList<FadingPoint> trail;
    private boolean gameOver=false;
    /**
     * Used instead of Math.PI in the radians-to-degrees conversion in calculateAngle.
     */
    private final float piApprox=3.1416f;

    MultiplayerActivity multiplayerActivity;

    // direction of the swipe in degrees (0 to 360), with y growing downwards
    private double calculateAngle(int x0, int y0, int x1, int y1)
    {
        double dx = x1 - x0;
        double dy = y1 - y0;
        double angle=0;

        // beta is the angle from the horizontal axis, 0 to 90, truncated to a whole number. A
        // straight upward swipe has dx 0, so atan of infinity gives pi/2, which with piApprox
        // comes out just under 90 and is cast to 89; the first branch then yields 271.
        double beta = (int) (Math.atan(Math.abs(dy) / Math.abs(dx)) / (2 * piApprox) * 360);

        // The quadrant picks the mirror: up-right maps to 270-360, up-left to 180-270, down-left
        // to 90-180 and down-right to 0-90.
        if (dx>=0 && dy<0)
        {
            angle=360-beta;
        }else if (dx<0 && dy<0)
        {
            angle=180+beta;
        }
        else if (dx<0 && dy>=0)
        {
            angle=180-beta;
        }
        else
        {
            angle=beta;
        }

        // A nearly flat up-right swipe gives beta 0 and angle 360, which is folded to 0 so that
        // direction has a single value.
        if (angle==360)
        {
            angle=0;
        }

        Log.d("angle", String.valueOf(angle));
        return angle;
    }

    private void handleSwipe(double angle)
    {
        // With no sprite on screen, get(0) throws and the swipe is dropped without counting a
        // miss.
        try {
            // Points shrink as the item falls. With viewHeight 1000 and y 250, heightRatio is 0.75,
            // and with multiplier 2 the hit is worth 150.
            float heightRatio = (viewHeight-items.get(0).getY())/ viewHeight;
            // d1 and d2 are the two ways round the circle: a swipe at 350 against an item at 10
            // gives d1 340 and d2 20, so the gap is 20 and it hits.
            double d1 = Math.abs (angle - items.get(0).getAngle());
            double d2 = 360 - d1;
            double min = Math.min(d1, d2);

            if (min < angleTolerance) {
                spawnParticles(items.get(0).getX(), items.get(0).getY());
                // Item 0 is read for the particles and the text before it is removed. heightRatio
                // was taken earlier, so the shown points equal the points added.
                messages.add(new FloatingText(items.get(0).getX(), items.get(0).getY(), "+"+ String.valueOf((int) (multiplier * basePoints * heightRatio)), baseTextSize, Color.WHITE));
                items.remove(0);
                score+=(int) (multiplier* basePoints *heightRatio);
                onHit();
            } else {
                onMiss();
            }
        }catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    private void spawnParticles(float x, float y)
    {
        // Plays the pop sound once, then adds twenty particles with x and y speeds each in -0.1 to
        // 0.1, a random palette colour, and a size of a fifth of the swipe bitmap's height.
        SoundPlayer.getInstance(activity).play(SoundPlayer.pop);
        for(int i=0;i<20;i++)
        {
            particles.add(new Particle(x ,y ,(float) (random.nextFloat() * 0.2 - 0.1f) ,(float) (random.nextFloat() * 0.2 - 0.1f )  , GameData.colors[random.nextInt(GameData.colors.length)] , (float) (0.2*swipeBitmap.getHeight())));
        }
    }

    private float distance(float x0, float y0)
    {
        return (float) Math.sqrt(x0*x0+y0*y0);
    }

    private void tickCountdown(long dt)
    {
        countdownMs-=dt;
        // The size shrinks within each second: at 2999 ms left it is 999 times baseTextSize over
        // 250, nearly four times base; at 2500 it is twice base; it reaches zero at each whole
        // second.
        countdownTextSize = (float) (countdownMs % 1000) * baseTextSize / 250f;
        // Once past zero the countdown ends, and the next update runs the round.
        if(countdownMs<0)
        {
            countingDown=false;
            countdownMs=0;
            countdownTextSize=0;
        }
    }

    private void drawCountdown(Canvas canvas)
    {
        paint.setColor(Color.WHITE);
        paint.setTextSize(countdownTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shows whole seconds rounded up, so 2500 ms reads 3 and 999 ms reads 1; the baseline is
        // shifted by half of ascent plus descent so the digits sit centred vertically.
        canvas.drawText(String.valueOf((int) ((countdownMs/ 1000) + 1)), viewWidth/2f, (int) ((viewHeight/2f) - ((paint.descent() + paint.ascent()) / 2)), paint);
    }

    /**
     * Needs swipeBitmap already loaded and multiplayerActivity already set. The last call tells the
     * activity this panel has its size, and the activity starts both rounds once both panels
     * report.
     */
    private void initialize()
    {
        swipeRadius = (float) ((swipeBitmap.getWidth() * 1.25)/2);
        baseTextSize = (int) (0.07*viewHeight);

        backgroundColor = Color.rgb(76, 45, 53);
        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, Color.rgb(198, 90, 121), Color.rgb(250, 182, 90), Shader.TileMode.CLAMP));

        typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Thin.ttf");
        paint.setTypeface(typeface);


        messages = new ArrayList<>();
        particles = new ArrayList<>();
        items = new ArrayList<>();
        history = new ArrayList<>();
        trail = new ArrayList<>();

        // Both scale with viewHeight, so a swipe needs the same share of the screen and sprites
        // fall in the same time on any panel size.
        swipeThreshold =(float) (0.03 * viewHeight);
        gravity = (float) (6e-5 * viewHeight);


        // The button's action is a UiThreadPoster, which stops this panel from the UI thread.
        stopButton = new BitmapButton(viewHeight / 20f, viewHeight / 20f, iconBitmap, new UiThreadPoster(this));
        multiplayerActivity.onPanelFinished();
    }

    private void loadBitmaps()
    {
        // Sizes are shares of viewHeight; this must run before initialize, which reads
        // swipeBitmap.
        swipeBitmap = loadScaledBitmap((float) (viewHeight*0.06), (float) (viewHeight*(0.2*0.141)), R.drawable.swipe);
        tapBitmap = loadScaledBitmap((float) (viewHeight*0.06), (float) (viewHeight*0.06), R.drawable.tap);
        bombBitmap = loadScaledBitmap((float) (viewHeight*0.06), (float) (viewHeight*0.06),R.drawable.bomb);
    }

    private void onMiss()
    {
        combo=0;
        multiplier=1;

        messages.add(new FloatingText(viewWidth /2f, viewHeight/2f,"Miss!", baseTextSize, Color.WHITE));
    }

    private void onHit()
    {
        combo++;

        // Every tenth straight hit doubles the multiplier: x2 at combo 10, x4 at 20, x8 at 30.
        if(combo%10 ==0)
        {
            multiplier*=2;
            messages.add(new FloatingText (viewWidth / 2f, viewHeight/2f, praiseWords[random.nextInt(praiseWords.length)], (int)(1.5f* baseTextSize), Color.WHITE));
        }
    }

    private void flushItems()
    {
        // The i-- after each remove keeps the index on the slot the next sprite moved into, so
        // every sprite bursts into particles and the list ends empty.
        for (int i=0; i< items.size(); i++)
        {
            try {
                spawnParticles(items.get(i).getX(), items.get(i).getY());
                items.remove(i);
                i--;
            } catch (NullPointerException | IndexOutOfBoundsException ignored) {}
        }
    }

    private void spawnItem()
    {
        items.add(new FallingSprite(0, 0, swipeBitmap, itemSpinSpeed, itemSpeed, paint, viewWidth, viewHeight, srcRect, dstRect, random, null));
    }

    @Override
    public void update(long dt)
    {
        //increase item frequency when combo increases
        spawnInterval= baseSpawnInterval-( combo *2);
        if (spawnInterval<400)
        {
            spawnInterval=400;
        }

        //update methods
        if(!countingDown) {

            // This branch runs only outside the countdown; during it, sprites, particles, messages
            // and the round clock stay frozen.
            roundTimeLeft-=dt;

            if (roundTimeLeft <= 0)
            {
                // Stopping the loop and reporting the score go through ScoreReporter on the UI
                // thread, where the activity builds its results dialog.
                multiplayerActivity.runOnUiThread(new ScoreReporter(this));
            }

            for (int i = 0; i < trail.size(); i++) {
                try {
                    trail.get(i).fade(dt, i, trail.size());
                    if (trail.get(i).getAlpha() <= 0) {
                        trail.remove(i);
                        i--;
                    }
                } catch (NullPointerException | IndexOutOfBoundsException ignored) {
                }
            }

            spawnTimer += dt;
            // The timer restarts at zero instead of carrying over the excess, so on slow frames
            // spawns come a little later than spawnInterval.
            if (spawnTimer > spawnInterval) {
                spawnItem();
                spawnTimer = 0;
            }

            for (int i = 0; i < items.size(); i++) {
                try {
                    items.get(i).update(dt, gravity);

                    // One sprite falling off the bottom clears them all with particles and counts
                    // a single miss; the loop breaks because the list is now empty.
                    if (items.get(i).getY() > viewHeight+ swipeRadius)
                    {
                        flushItems();
                        onMiss();
                        break;
                    }
                } catch (IndexOutOfBoundsException | NullPointerException ignored) {
                }
            }

            for (int i = 0; i < particles.size(); i++) {
                try {
                    particles.get(i).update(dt, gravity);
                    if (particles.get(i).getAlpha() < 0) {
                        particles.remove(i);
                        i--;
                    }
                } catch (IndexOutOfBoundsException | NullPointerException ignored) {
                }
            }

            for (int i = 0; i < messages.size(); i++) {
                try {
                    messages.get(i).update(dt);
                    // A message lives until it has grown past its maximum size.
                    if (messages.get(i).getSize() > messages.get(i).getMaxSize()) {
                        messages.remove(i);
                        i--;
                    }
                } catch (NullPointerException | ArrayIndexOutOfBoundsException ignored) {
                }
            }
        }else
        {
            tickCountdown(dt);
        }
    }

    @Override
    public void render(Canvas canvas)
    {
        boolean restore = false;

        if (rotated)
        {
            // The top panel is drawn upside down about the view's centre, so it faces the player
            // across the device; the canvas is restored at the end.
            canvas.save(canvas.MATRIX_SAVE_FLAG);
            canvas.rotate(180, viewWidth/2f, viewHeight / 2f);
            restore = true;
        }

        canvas.drawPaint(backgroundPaint);

        paint.setColor(Color.BLACK);

        Path path = new Path();

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Each segment joins a point to the next and takes the earlier point's alpha, so nothing
        // is drawn until the trail has at least two points.
        for (int i = 0; i<trail.size()-1; i++)
        {
            try {
                path.reset();

                path.moveTo(trail.get(i).getPosX(), trail.get(i).getPosY());
                path.lineTo(trail.get(i+1).getPosX(), trail.get(i+1).getPosY());
                paint.setAlpha((int)(trail.get(i).getAlpha()));
            }catch(IndexOutOfBoundsException | NullPointerException ignored){continue;}
            canvas.drawPath(path, paint);
        }

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        // Layers go particles, sprites, messages, then the score display, so each draws over the
        // ones before it and the countdown lands on top.
        for(int i=0; i<particles.size();i++)
        {
            try {
                particles.get(i).draw(canvas,paint);
            }catch (NullPointerException | IndexOutOfBoundsException ignored){}
        }

        for(int i = 0; i<items.size(); i++)
        {
            try {
                items.get(i).draw(canvas, paint);
            }catch (IndexOutOfBoundsException | NullPointerException ignored) {
            }
        }

        for (int i = 0; i<messages.size();i++)
        {
            try {
                messages.get(i).draw(canvas, paint);
            }catch (NullPointerException | ArrayIndexOutOfBoundsException ignored){}
        }
        drawText("score", viewWidth - viewHeight/20f, viewHeight / 20f, Paint.Align.RIGHT, (int)(baseTextSize*0.75), Color.WHITE, canvas, paint);
        drawText(String.valueOf(score), viewWidth - viewHeight/20f, (float)(viewHeight*0.11), Paint.Align.RIGHT, (int)(baseTextSize*1.5), Color.WHITE, canvas, paint);
        drawText("x"+ String.valueOf(multiplier), viewWidth - viewHeight/20f, (float)(viewHeight*0.20), Paint.Align.RIGHT, (int)((baseTextSize*0.75)), Color.WHITE, canvas, paint);
        if(combo!=0) {
            drawText("combo "+String.valueOf(combo), viewWidth - viewHeight/20f, (float) (viewHeight * 0.25), Paint.Align.RIGHT, (int) (baseTextSize*0.75), Color.WHITE, canvas, paint);
        }

        // Time left shows in whole seconds, truncated: 59999 ms shows 59.
        drawText(String.valueOf((int) (roundTimeLeft/1000)), viewHeight/20f, viewHeight/20f, Paint.Align.LEFT, (int) (baseTextSize*1.5), Color.WHITE, canvas, paint);

        if (countingDown)
        {
            drawCountdown(canvas);
        }


        if(restore)
        {
            canvas.restore();
        }
    }

    public void reset()
    {
        // Called by the activity once both panels are sized and by the restart button; it gives a
        // 5 s countdown and a full round, then starts the loop.
        combo = 0;
        multiplier=1;
        items.clear();
        trail.clear();
        messages.clear();
        particles.clear();
        score =0;
        gameOver=false;
        countingDown=true;
        countdownMs=5000;
        roundTimeLeft = roundDuration;

        start();
    }

    public void startCountdown()
    {
        // The guard keeps a running countdown, such as the 5 s one from reset, from being cut to 3
        // s on resume.
        if (!countingDown) {
            countingDown = true;
            countdownMs = 3000;
        }
    }

    public void drawFrame()
    {
        // Draws a single frame outside the game loop; lockCanvas gives null while the surface
        // isn't ready, and then nothing is drawn.
        try {
            SurfaceHolder holder = getHolder();
            Canvas canvas = getHolder().lockCanvas();

            if (canvas != null) {
                render(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }catch(NullPointerException | IllegalArgumentException e){
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmaps load first because initialize reads swipeBitmap; every size change rebuilds
        // state and reports to the activity again.
        loadBitmaps();
        initialize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //get motion event action
        int action = event.getAction();
        float x,y;
        // The top panel is drawn rotated, so each touch is mirrored through the centre to match
        // what that player sees.
        if (rotated) {
            x = viewWidth - event.getX();
            y = viewHeight - event.getY();
        } else {
            x = event.getX();
            y = event.getY();
        }
        //switch for the various actions
        switch (action)
        {
            //actions for press
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the old trail and records the start point.
                trail.clear();

                downX = (int) x;
                downY = (int) y;
                break;


            case MotionEvent.ACTION_UP:
                upX = (int)x;
                upY = (int)y;

                // Movements shorter than swipeThreshold, such as taps, are ignored and don't count
                // as misses.
                if (distance(downX - upX, downY - upY)>=swipeThreshold)
                {
                    handleSwipe(calculateAngle(downX, downY, upX, upY));
                }
                break;

            //actions for moving press
            case MotionEvent.ACTION_MOVE:
                trail.add(new FadingPoint(x, y, System.currentTimeMillis()));
                break;
        }
        // Returning true claims the gesture, so the move and up events keep arriving.
        return true;
    }

    public void setActivity(MultiplayerActivity a) {
        // The inherited activity field serves SoundPlayer and UiThreadPoster; multiplayerActivity
        // receives the sizing and score callbacks.
        multiplayerActivity = a;
        activity = a;
    }

    public void setRotated(boolean b) {
        rotated = b;
    }
}
