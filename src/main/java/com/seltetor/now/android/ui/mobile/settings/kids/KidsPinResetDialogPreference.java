package com.seltetor.now.android.ui.mobile.settings.kids;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.res.StringResources;

public class KidsPinResetDialogPreference extends DialogPreference {


    public KidsPinResetDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupButtons(context);
    }

    /**
     * Both constructors share this setup. The texts set first are overwritten by the null calls
     * below, so only the final calls determine the positive and negative button texts.
     */
    private void setupButtons(Context context) {
        setPositiveButtonText(context.getString(StringResources.settings_kids_create_pin_set_submit));
        setNegativeButtonText(context.getString(android.R.string.cancel));

        setDialogMessage(null);
        setPositiveButtonText(null);
        setNegativeButtonText(null);

    }

    public KidsPinResetDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButtons(context);
    }
}
