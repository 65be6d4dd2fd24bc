package com.evvivan.wifipasswordshowpro.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Vertical staggered grid whose column count follows the measured width when a column width is set
 * in XML.
 */
public class AutofitRecyclerView extends RecyclerView {
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * -1 means no column width was given, so onMeasure never changes the single column set at
     * construction.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.columnWidth
            });

            // A missing attribute also yields -1; the one-argument constructor passes null attrs,
            // so it always keeps -1.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        staggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(staggeredLayoutManager);
    }

    public StaggeredGridLayoutManager getStaggeredLayoutManager() {
        return staggeredLayoutManager;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super.onMeasure must run first so that getMeasuredWidth holds this pass's width.
        super.onMeasure(widthSpec, heightSpec);
        // For example, 1080 px / 300 px gives 3 columns, with the remainder dropped. Math.max
        // keeps at least 1 when the width is smaller than a column or still 0.
        if (columnWidth > 0) {
            // Fit as many columns of the configured width as the measured width allows
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            staggeredLayoutManager.setSpanCount(spanCount);
        }
    }
}
