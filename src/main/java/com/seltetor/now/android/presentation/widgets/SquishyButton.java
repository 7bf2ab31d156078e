/*
 * Button that plays a press animation through PressAnimator whenever its pressed state changes,
 * and that uses the bold medium font. The animator's end listener is set through
 * setOnMenuClickListener.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import app.animation.PressAnimator;
import app.res.FontRes;

public class SquishyButton extends AppCompatButton {

    private PressAnimator squishHelper;
    private Context context;

    public SquishyButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Stored before setup because setup reads this field to build the animator and load the
        // font.
        this.context = context;
        setup();
    }

    private void setup() {
        squishHelper = new PressAnimator(context, this);
        Typeface type = Typeface.create(ResourcesCompat.getFont(context, FontRes.font_family_medium), Typeface.BOLD);
        setTypeface(type);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Every pressed-state change, whether from touch or from code, is forwarded to the
        // animator.
        super.setPressed(pressed);

        squishHelper.animatePress(pressed);
    }

    public SquishyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setup();
    }

    public void setOnMenuClickListener(PressAnimator.AnimationEndListener listener){
        squishHelper.setListener(listener);
    }
}
