/*
 * Draws a marker in the colour from android:color: a thin vertical bar through the horizontal
 * centre plus two filled triangles, one hanging from the top edge and one rising from the bottom
 * edge. onDraw fixes the content bounds from the padding. drawCenterBar must run first, because it
 * computes arrowSize and arrowCenterX, which both arrow methods read.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import res.StyleableIds;

public class TimeIndicatorView extends View {

    private int    indicatorColor = Color.WHITE;
    private int    shadowColor    = Color.TRANSPARENT;
    /**
     * -1 marks that the padding has not been captured yet; onDraw reads the padding once and keeps
     * it for all later draws.
     */
    private int    padLeft        = -1;
    private int    padTop;
    private int    padRight;
    private int    padBottom;
    private int    contentWidth;

    private RectF  bounds         = new RectF();
    private RectF  indicatorRect  = new RectF();
    private float  arrowSize;
    private float  arrowCenterX;

    private Paint  fillPaint;

    public TimeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs, 0);
    }

    private void drawBottomArrow(Canvas canvas) {
        Path path = new Path();
        path.moveTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.right, bounds.bottom);
        // The apex sits arrowSize*3 above the bottom edge at the horizontal centre, so the
        // triangle points up.
        path.lineTo(arrowCenterX, bounds.bottom - (arrowSize * 3f));
        path.close();

        canvas.drawPath(path, fillPaint);
    }

    private void drawCenterBar(Canvas canvas) {
        // Example: a 30 px content width gives round(9.9) = 10, so each arrow is 30 px tall.
        arrowSize = Math.round(contentWidth * 0.33f);

        fillPaint.setStrokeWidth(arrowSize * 0.5f);

        arrowCenterX = bounds.left + (bounds.right - bounds.left) * 0.5f;
        // The bar is 1.5 px wide, starts at the centre and runs the full content height.
        indicatorRect.set(arrowCenterX, bounds.top, arrowCenterX + 1.5f, bounds.bottom);

        canvas.drawRect(indicatorRect, fillPaint);
    }

    private void drawTopArrow(Canvas canvas) {

        Path path = new Path();
        path.moveTo(bounds.left, bounds.top);
        path.lineTo(bounds.right, bounds.top);
        // Mirror of the bottom arrow: the apex is arrowSize*3 below the top edge, so this triangle
        // points down.
        path.lineTo(arrowCenterX, bounds.top + (arrowSize * 3f));
        path.close();

        canvas.drawPath(path, fillPaint);
    }

    private void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.TimeIndicatorView, defStyleAttr, 0);

        indicatorColor = ta.getColor(StyleableIds.TimeIndicatorView_android_color, indicatorColor);
        shadowColor = ta.getColor(StyleableIds.TimeIndicatorView_android_shadowColor, shadowColor);

        ta.recycle();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(indicatorColor);
        fillPaint.setStyle(Paint.Style.FILL);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (padLeft == -1) {
            padLeft = getPaddingLeft();
            padTop = getPaddingTop();
            padRight = getPaddingRight();
            padBottom = getPaddingBottom();
        }

        // Width and height are reread on each draw, so only the padding stays frozen.
        contentWidth = getWidth() - padLeft - padRight;
        int contentHeight = getHeight() - padTop - padBottom;

        bounds.set(padLeft, padTop, padLeft + contentWidth, padTop + contentHeight);

        drawCenterBar(canvas);
        drawTopArrow(canvas);
        drawBottomArrow(canvas);
    }

    public TimeIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFromAttributes(attrs, defStyle);
    }
}
