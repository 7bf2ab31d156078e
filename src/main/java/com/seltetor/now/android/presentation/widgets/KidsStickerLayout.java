/*
 * Arranges up to four children in a two-by-two grid. onMeasure gives every child exactly half the
 * available width and half the available height, each reduced by this view's padding. onLayout
 * then walks the children in index order and reuses gridRect to place indices 0 and 1 side by side
 * in the first row and 2 and 3 side by side in the second. Layout relies on each child's measured
 * size from the preceding measure pass.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class KidsStickerLayout extends ViewGroup {

    String logTag = KidsStickerLayout.class.getSimpleName();

    /**
     * Holds the previous child's cell while onLayout runs, so each cell is derived from the edges
     * of the one before.
     */
    private Rect gridRect = new Rect();

    public KidsStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsStickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new KidsStickerLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int paddingLeft = getPaddingLeft();
        final int childCount = getChildCount();

        // Row one starts at the top-left padding corner on every layout pass.
        gridRect.left = paddingLeft;
        gridRect.top = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {

                if (i == 0) {
                    gridRect.left = paddingLeft;
                    gridRect.right = paddingLeft + child.getMeasuredWidth();
                    gridRect.bottom = gridRect.top + child.getMeasuredHeight();
                } else if (i == 1) {
                    // Index 1 starts where index 0 ended and keeps its top and bottom.
                    gridRect.left = gridRect.right;
                    gridRect.right = gridRect.left + child.getMeasuredWidth();
                } else if (i == 2) {

                    // Index 2 starts a new row at the bottom edge of the first row.
                    gridRect.top = gridRect.bottom;
                    gridRect.left = paddingLeft;
                    gridRect.right = paddingLeft + child.getMeasuredWidth();
                    gridRect.bottom = gridRect.top + child.getMeasuredHeight();
                } else if (i == 3) {
                    // Index 3 sits to the right of index 2 in the second row.
                    gridRect.left = gridRect.right;
                    gridRect.right = gridRect.left + child.getMeasuredWidth();

                }

                child.layout(gridRect.left, gridRect.top, gridRect.right, gridRect.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        final int childCount = getChildCount();
        // Example: 400x300 with 10 px padding on each side gives 180x130 cells. Layout then places
        // index 0 at (10,10)-(190,140), index 1 at (190,10)-(370,140), index 2 at
        // (10,140)-(190,270) and index 3 at (190,140)-(370,270).
        int childSquare = heightSize / 2;
        int childSquareWidth = widthSize / 2;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            // Padding is subtracted from each cell's size. EXACTLY forces children to that size
            // whatever their own layout params say.
            child.measure(View.MeasureSpec.makeMeasureSpec(childSquareWidth - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(childSquare - getPaddingTop() - getPaddingBottom(), View.MeasureSpec.EXACTLY));
        }


        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Picks the most specific constructor so that margins and gravity from the source survive
        // the conversion.
        return p instanceof KidsStickerLayout.LayoutParams
                ? new KidsStickerLayout.LayoutParams((KidsStickerLayout.LayoutParams) p)
                : p instanceof ViewGroup.MarginLayoutParams
                ? new KidsStickerLayout.LayoutParams((ViewGroup.MarginLayoutParams) p)
                : new KidsStickerLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass; super also rejects null.
        return p instanceof KidsStickerLayout.LayoutParams && super.checkLayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams{

        private static final int[] gravityAttrs = new int[]{
                android.R.attr.layout_gravity
        };

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }


        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(KidsStickerLayout.LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, gravityAttrs);
            // gravity comes from android:layout_gravity and stays NO_GRAVITY when the attribute is
            // absent.
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public int gravity = Gravity.NO_GRAVITY;
    }
}
