// Stands in for org.adw.library.widgets.discreteseekbar.DiscreteSeekBar (the discreteseekbar
// library is not served): a view holding a min, max and progress, drawn as a track with the
// progress part filled.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clamps progress into min..max whenever min, max or progress changes; unlike the library's seek
 * bar, it has no thumb, value bubble, touch input or change listener, and only draws a grey track
 * filled white up to progress.
 */
public class DiscreteSeekBar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int min = 0;
    private int max = 100;
    private int progress = 0;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMin(int min) {
        this.min = min;
        setProgress(progress);
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getHeight() / 2f - 2f;
        float bottom = getHeight() / 2f + 2f;
        float left = getPaddingLeft();
        canvas.drawRect(left, top, left + width, bottom, trackPaint);
        if (max > min) {
            canvas.drawRect(left, top, left + width * (progress - min) / (float) (max - min), bottom, progressPaint);
        }
    }
}
