/*
 * A header view whose expanded or collapsed state is shown only by rotating a chevron, 180 degrees
 * for expanded and 0 for collapsed. The constructor reads the heading text, starting state, layout
 * and chevron id from XML attributes and inflates that layout into itself. Clicking toggles the
 * state and reports it to a CollapseListener. The view itself hides nothing, so any showing or
 * hiding is left to the listener, which must be set before the first click.
 */
package com.seltetor.now.android.ui.mobile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources3.ResourceIds;
import mobileresources.Styleables;
import mobileresources.ViewIds;

public class CollapsibleView extends FrameLayout implements View.OnClickListener {

    private boolean expanded;
    private CollapseListener clickListener;
    private TextView heading;
    private ImageView chevron;
    private int chevronId;
    private int layoutId;


    public interface CollapseListener {
        void onCollapse(View view);
        void onExpand(View view);
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation below cannot proceed without an inflater.
        if (inflater == null) throw new IllegalStateException("Cannot layout view without inflater");

        // see if we have extended attributes
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, Styleables.CollapsibleView, 0, 0);
        final String text = styledAttributes.getString(Styleables.CollapsibleView_text);
        // When attributes are omitted, the view starts expanded and uses the
        // catch_up_filter_heading layout and image_view_chevron as the chevron.
        expanded = styledAttributes.getBoolean(Styleables.CollapsibleView_is_expanded, true);
        layoutId = styledAttributes.getResourceId(Styleables.CollapsibleView_layout_id, ResourceIds.catch_up_filter_heading);
        chevronId = styledAttributes.getResourceId(Styleables.CollapsibleView_collapse_icon, ViewIds.image_view_chevron);
        // The TypedArray is recycled only after every attribute has been read from it.
        styledAttributes.recycle();

        // inflate the view and fill the placeholder
        inflater.inflate(layoutId, this, true);

        // set heading text
        heading = findViewById(ViewIds.text_view_collapsible_heading);
        // The inflated layout must contain text_view_collapsible_heading, or this call fails on
        // null. The same applies to chevronId on the next lookup.
        heading.setText(text);

        // map the rotation into here
        chevron = findViewById(chevronId);
        this.setOnClickListener(this);
        // Applies the starting rotation. Starting expanded animates the chevron from 0 to 180
        // degrees over 300 ms.
        if (expanded) expand();
        else collapse();
    }

    public void collapse() {
        chevron.animate().rotation(0).setDuration(300);
        // The flag changes at once, not when the 300 ms animation ends.
        expanded = false;
    }

    public void expand() {
        chevron.animate().rotation(180).setDuration(300);
        expanded = true;
    }

    @Override
    public void onClick(View view) {
        // Clicking before setCollapsibleViewClickListener has been called throws.
        if (clickListener == null) throw new IllegalStateException("Must set CollapsibleViewClickListener first");
        // The state flips before the listener runs, so isExpanded() already returns the new value
        // inside the callback.
        if (expanded) {
            collapse();
            clickListener.onCollapse(view);
        } else {
            expand();
            clickListener.onExpand(view);
        }
    }

    public void setCollapsibleViewClickListener(CollapseListener clickListener) {
        // A null listener fails at the immediate callback below.
        this.clickListener = clickListener;
        // initialize the state by calling this right away
        if (expanded) {
            clickListener.onExpand(this);
        } else {
            clickListener.onCollapse(this);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setText(String text) {
        heading.setText(text);
    }
}
