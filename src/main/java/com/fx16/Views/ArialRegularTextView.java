/*
 * Sets the regular Arial face on every instance, however it is built: each constructor lets the
 * framework constructor finish, then calls init, which reads the font from assets on the first
 * construction only.
 */
package com.fx16.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Arial typeface,
 * loaded once from the asset "Arial-Regular.ttf" and shared by all instances.
 */
public class ArialRegularTextView extends TextView {

    private static Typeface sTypeface;

    public ArialRegularTextView(Context context) {
        super(context);
        init(context);
    }

    public ArialRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArialRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called after super, so this face replaces any typeface that XML attributes or a style set
     * during construction.
     */
    private void init(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "Arial-Regular.ttf");
        }
        setTypeface(sTypeface);
    }
}
