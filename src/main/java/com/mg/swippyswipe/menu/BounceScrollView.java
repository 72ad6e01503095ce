package com.mg.swippyswipe.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * This class is responsible for the bouncing effect of the scrollview
 */
public class BounceScrollView extends ScrollView {
    /**
     * Vertical overscroll limit in pixels, zero until tintOverscrollEffects runs. For example,
     * density 2.0 gives 200 px.
     */
    private int overscrollDistance = 0;
    /**
     * Kept for the resource lookups in tintOverscrollEffects, which runs from every constructor.
     */
    private Context context;

    /**
     * All three constructors end in tintOverscrollEffects, so views built in code and inflated
     * views get the same limit.
     */
    public BounceScrollView(Context context) {
        super(context);
        this.context = context;
        tintOverscrollEffects();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tintOverscrollEffects();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        tintOverscrollEffects();
    }

    /**
     * Tints the system overscroll drawables transparent and sets the vertical overscroll distance.
     */
    private void tintOverscrollEffects() {
        try {
            // Gets the overscroll_glow resource from system resources. If not found, NotFoundException is thrown.
            // If the resource is found, it is tinted transparent.
            int glowDrawableId = context.getResources().getIdentifier("overscroll_glow", "drawable", "android");
            Drawable glow = context.getResources().getDrawable(glowDrawableId);
            // TRANSPARENT (0x00000000) with MULTIPLY zeroes every channel, so the drawable draws
            // fully transparent.
            glow.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);

            // Gets the overscroll_edge resource from system resources. If not found, NotFoundException is thrown.
            // If the resource is found, it is tinted transparent.
            int edgeDrawableId = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
            Drawable edge = context.getResources().getDrawable(edgeDrawableId);
            // Same transparent tint as the glow. If the glow lookup threw, this line is skipped.
            edge.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);

        } catch (Resources.NotFoundException e) {
            // Does nothing if overscroll_glow or overscroll_edge is not found.
        } catch (NullPointerException e) {
            // Ignored: the drawables may be unavailable.
        }

        // Sets the vertical overscrollDistance in pixels.
        overscrollDistance = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the vertical overscroll limit with the configured distance.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Set the vertical overscroll distance to the one specified.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX,
                overscrollDistance, isTouchEvent);
    }
}
