/*
 * Declares the view handles and bindable variables for a two-line radio button list item, and
 * inflates that item layout. MultiLineRadioButtonItemBindingImpl supplies the setters and turns
 * the variable values into view state. Callers inflate through the static methods first and then
 * pass values through the setters. The four views are fixed once the binding is built, while the
 * variables change each time a setter runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources7.LayoutIds;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Binding for a radio button item with two lines of text.
 */
public abstract class MultiLineRadioButtonItemBinding extends ViewDataBinding {

    public final RadioButton radioButton;

    public final ConstraintLayout rootLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    protected CharSequence subtitle;

    protected CharSequence title;

    protected CharSequence description;

    protected CharSequence label;

    protected Integer position;

    protected Function1<Integer, Unit> clickAction;

    protected Boolean checked;

    /**
     * The views arrive already located in the inflated layout. _localFieldCount is passed to the
     * base class unchanged, and the Impl passes 0 because it observes no fields.
     */
    protected MultiLineRadioButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton radioButton, ConstraintLayout rootLayout, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setClickAction(Function1<Integer, Unit> clickAction);

    public abstract void setTitle(CharSequence title);

    public abstract void setChecked(Boolean checked);

    /**
     * Uses the default binding component. The layout is inflated with root as its parent and is
     * added to root only when attachToRoot is true.
     */
    public static MultiLineRadioButtonItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setDescription(CharSequence description);

    public abstract void setPosition(Integer position);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setLabel(CharSequence label);

    @Deprecated
    public static MultiLineRadioButtonItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the multi-line item layout by its id and returns the binding made for that
        // inflated view tree.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.multi_line_radio_button_adapter_item, root, attachToRoot, component);
    }

}
