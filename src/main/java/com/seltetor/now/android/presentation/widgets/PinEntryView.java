/*
 * Compound view that inflates the pin entry layout into itself and exposes its input field and
 * counter text; setHint and setPin write straight to the input field.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class PinEntryView extends FrameLayout {

    private EditText input;
    private TextView counter;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(attrs, 0);
    }

    private void bindViews(AttributeSet attrs, int defStyle) {
        // Inflating with this view as root attaches the layout's views here, so both lookups
        // search this view's new children.
        View            content = LayoutInflater.from(getContext()).inflate(LayoutIds.widget_pin_entry, this);

        input = content.findViewById(ViewIds.input_pin);
        counter = content.findViewById(ViewIds.input_pin_count);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bindViews(attrs, defStyleAttr);
    }

    /**
     * Null if the inflated layout has no view with that id.
     */
    public TextView getCounter() {
        return counter;
    }

    public EditText getInput() {
        return input;
    }

    public void setHint(String hint){
        input.setHint(hint);
    }

    public void setPin(String pin){
        input.setText(pin);
    }

}
