/*
 * Image view that acts as its own touch listener and drives PressAnimator on touch down, up and
 * cancel, as well as on any setPressed call.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.animation.PressAnimator;

public class SquishyImageView extends AppCompatImageView implements View.OnTouchListener {

    private PressAnimator squishHelper;

    public SquishyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
    }

    private void setupTouch() {
        squishHelper = new PressAnimator(getContext(), this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            // Returning true consumes down and up, so View.onTouchEvent does not receive them and
            // the view's default press and click handling does not run for those events.
            case MotionEvent.ACTION_DOWN:
                squishHelper.animatePress(true);
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                squishHelper.animatePress(false);
                return true;
        }

        // Other actions, such as moves, go on to the view's own touch handling.
        return false;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        squishHelper.animatePress(pressed);
    }

    public SquishyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouch();
    }


    public void setOnMenuClickListener(PressAnimator.AnimationEndListener listener){
        squishHelper.setListener(listener);
    }
}
