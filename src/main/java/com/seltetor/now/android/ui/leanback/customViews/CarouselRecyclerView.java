package com.seltetor.now.android.ui.leanback.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal carousel list of the TV try-this overlay (fragment_try_this).
 */
public class CarouselRecyclerView extends RecyclerView {

    public CarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
