/*
 * Gives every RecyclerView item the same fixed offsets, whatever its position. The value passed as
 * spaceVertical becomes the left and right offsets and spaceHorizontal the top and bottom. The
 * context constructor reads both ints as dimension resource ids and converts them to pixels before
 * delegating.
 */
package com.fx16.Views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceVertical, spaceHorizontal;
    private Context mContext = null;

    public SpacesItemDecoration(int spaceVertical, int spaceHorizontal) {
        this.spaceVertical = spaceVertical;
        this.spaceHorizontal = spaceHorizontal;
    }

    /**
     * Both ints must be dimension resource ids, not pixel values; getDimensionPixelSize resolves
     * each one for the current screen density.
     */
    public SpacesItemDecoration(Context context, int spaceVertical, int spaceHorizontal) {
        this(
                context.getResources().getDimensionPixelSize(spaceVertical),
                context.getResources().getDimensionPixelSize(spaceHorizontal));
        this.mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Log.d("SpacesItemDecoration","spaceVertical:: "+spaceVertical);
        Log.d("SpacesItemDecoration","spaceHorizontal:: "+spaceHorizontal);
        // Rect.set takes left, top, right, bottom. Each neighbour adds its own offset, so the gap
        // between two adjacent items is twice the offset: 8px on each item gives a 16px gap.
        outRect.set(spaceVertical, spaceHorizontal, spaceVertical, spaceHorizontal);

    }
}
