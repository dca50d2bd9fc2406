/*
 * An AppCompatImageView whose width is always set equal to its measured height, so it comes out as
 * a height-by-height square. Every constructor also turns on filtering of touches while another
 * visible window covers the view.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Custom View to always keep image at square aspect ratio
 */
public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
        this.setFilterTouchesWhenObscured(true);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFilterTouchesWhenObscured(true);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFilterTouchesWhenObscured(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, so getMeasuredHeight reflects the parent's limits; 200 by
        // 120 becomes 120 by 120, and the parent's width limit is not applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(measuredHeight, measuredHeight);
    }
}
