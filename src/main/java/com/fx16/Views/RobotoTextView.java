/*
 * Sets the regular Roboto face on every label: each constructor runs the framework constructor
 * first, then init, which reads the font from assets once and reuses it.
 */
package com.fx16.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Roboto typeface,
 * loaded once from the asset "Roboto-Regular.ttf" and shared by all instances.
 */
public class RobotoTextView extends TextView {

    private static Typeface sTypeface;

    public RobotoTextView(Context context) {
        super(context);
        init(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must follow super, or the typeface from XML attributes or a style would overwrite this one;
     * RobotoEditText caches its own copy of the face.
     */
    private void init(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        setTypeface(sTypeface);
    }
}
