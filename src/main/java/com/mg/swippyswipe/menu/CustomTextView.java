/*
 * TextView that, in each of its constructors, loads a thin font from the app's assets and sets it
 * as the normal-style typeface, so layouts using it need no font setup.
 */
package com.mg.swippyswipe.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// This class is intended to apply the Roboto Thin font to text views
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Runs after the superclass constructor has applied any XML attributes, so this typeface
     * replaces one set there; the font file is read from assets again for every new instance.
     */
    private void applyFont() {
        Typeface normal = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
        setTypeface(normal, Typeface.NORMAL);
    }
}
