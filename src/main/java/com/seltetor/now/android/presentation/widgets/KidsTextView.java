/*
 * Text view that, in both constructors, replaces its typeface with the bold style of the medium
 * font family resource, applied after the superclass has handled the XML attributes.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.res.FontRes;

public class KidsTextView extends AppCompatTextView {

    public KidsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context);
    }

    private void applyFont(Context context) {
        // Typeface.create treats a null family as the default typeface.
        Typeface type = Typeface.create(ResourcesCompat.getFont(context, FontRes.font_family_medium), Typeface.BOLD);
        setTypeface(type);
    }

    public KidsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont(context);
    }
}
