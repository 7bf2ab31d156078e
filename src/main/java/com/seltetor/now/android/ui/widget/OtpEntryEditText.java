package com.seltetor.now.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for the one-time code of the OTP sign-in; the screen sets its filters and watches
 * its text.
 */
public class OtpEntryEditText extends AppCompatEditText {

    public OtpEntryEditText(Context context) {
        super(context);
    }

    public OtpEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
