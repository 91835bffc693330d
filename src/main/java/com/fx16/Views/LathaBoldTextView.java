package com.fx16.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the bold Latha (Tamil) typeface,
 * loaded once from the asset "Latha-Bold.ttf" and shared by all instances.
 */
public class LathaBoldTextView extends TextView {

    private static Typeface sTypeface;

    public LathaBoldTextView(Context context) {
        super(context);
        init(context);
    }

    public LathaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LathaBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "Latha-Bold.ttf");
        }
        setTypeface(sTypeface);
    }
}
