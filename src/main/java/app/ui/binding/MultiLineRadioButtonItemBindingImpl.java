/*
 * Turns the radio item's variables into view state and forwards clicks on the item. Each setter
 * stores its value, sets one bit in dirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose inputs changed. The checked value drives
 * the tint, background and text colours, while title compared with description decides the radio
 * button's checked state, and subtitle and label fill the two text views. Clicks on the root
 * layout arrive in onClick, which reports position through clickAction.
 */
package app.ui.binding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources7.BR;
import app.resources7.ColorRes;

import callback.ItemClickHandler;
import callback.ItemClickHandler.ItemClickCallback;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.Unit;

import view.colors.ViewColorsKt;

import kotlin.jvm.functions.Function1;

public class MultiLineRadioButtonItemBindingImpl extends MultiLineRadioButtonItemBinding implements ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x80, the
     * full-rebind bit. The setter bits are checked 0x1, clickAction 0x2, position 0x4, subtitle
     * 0x8, title 0x10, label 0x20 and description 0x40.
     */
    private long dirtyFlags = -1;

    public MultiLineRadioButtonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's 4 views into an array. The private constructor treats index 0 as
        // the root layout, 1 as the radio button, 3 as titleView and 2 as subtitleView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MultiLineRadioButtonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RadioButton) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.radioButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Given this binding as its callback with source id 1. onClick ignores the id, because the
        // root layout is the only view that gets clickListener.
        clickListener = new ItemClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickAction(Function1<Integer, Unit> ClickAction) {
        // The clickAction bit and the position bit (0x4) appear in no executeBindings mask, so
        // setting either updates no view. onClick reads both values at click time instead.
        this.clickAction = ClickAction;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickAction);
        super.requestRebind();
    }

    @Override
    public void setTitle(CharSequence Title) {
        this.title = Title;
        synchronized (this) {
            // Sets 0x10, which only the selection test reads. For example, title "A" with
            // description "A" makes the radio button checked on the next pass.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setChecked(Boolean Checked) {
        this.checked = Checked;
        synchronized (this) {
            // Bit 0x1 on its own redraws the tint, background and text colours. It leaves the
            // radio button's checked state alone, because that state depends on title and
            // description.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer Position) {
        this.position = Position;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setDescription(CharSequence Description) {
        this.description = Description;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(CharSequence Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    public void setLabel(CharSequence Label) {
        this.label = Label;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickAction == variableId) {
            setClickAction((Function1<Integer, Unit>) variable);
        }
        else if (BR.title == variableId) {
            setTitle((CharSequence) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.description == variableId) {
            setDescription((CharSequence) variable);
        }
        else if (BR.subtitle == variableId) {
            setSubtitle((CharSequence) variable);
        }
        else if (BR.label == variableId) {
            setLabel((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setter that runs during this pass
        // therefore keeps its bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isSelected = false;
        boolean checked = false;
        int checkedColor = 0;
        java.lang.Boolean checked1 = this.checked;
        java.lang.CharSequence subtitle = this.subtitle;
        java.lang.CharSequence title = this.title;
        java.lang.CharSequence label = this.label;
        java.lang.CharSequence description = this.description;

        if ((dirtyFlags & 0x81L) != 0) {
            checked = ViewDataBinding.safeUnbox(checked1);
            if((dirtyFlags & 0x81L) != 0) {
                if(checked) {
                        // These branch bits are set only on the local copy.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Checked ? @android:color/black : @android:color/white
            checkedColor = ((checked) ? (ViewDataBinding.getColorFromResource(this.radioButton, ColorRes.black)) : (ViewDataBinding.getColorFromResource(this.radioButton, ColorRes.white)));
        }
        // Mask 0xd0 covers title (0x10), description (0x40) or a full rebind (0x80). A null title
        // is never selected, even when description is also null.
        if ((dirtyFlags & 0xd0L) != 0) {
            // The item is selected when its title equals the description
            isSelected = (title) != null ? title.equals(description) : false;
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // setButtonTintList exists only from API 21, so older builds keep the default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.radioButton.setButtonTintList(Converters.convertColorToColorStateList(checkedColor));
            }
            // Each helper receives the unboxed flag, so a null checked value styles the item as
            // unchecked.
            ViewColorsKt.setPlaybackBackground(this.rootLayout, checked);
            ViewColorsKt.setTextColorForSelection(this.titleView, checked);
            ViewColorsKt.setTextColorForState(this.subtitleView, checked);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The checked state follows isSelected, not the checked variable; the checked variable
            // affects only colours.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, isSelected);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener never changes, so it is installed only on the first pass or on a full
            // rebind.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            // titleView shows subtitle, and is redrawn when subtitle (0x8) changes or on a full
            // rebind. The title value itself is never displayed.
            TextViewBindingAdapter.setText(this.titleView, subtitle);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // subtitleView shows label, and is redrawn when label (0x20) changes or on a full
            // rebind.
            TextViewBindingAdapter.setText(this.subtitleView, label);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        java.lang.CharSequence title = this.title;
        Function1<java.lang.Integer, Unit> clickAction = this.clickAction;
        java.lang.Integer position = this.position;
        java.lang.CharSequence description = this.description;

        // Only an item that is not already selected reports its position
        boolean titleJavaLangObjectNull = (title) != (null);
        titleJavaLangObjectNull = ((titleJavaLangObjectNull)) && (!(title.equals(description)));

        if (titleJavaLangObjectNull) {
            boolean clickActionJavaLangObjectNull = (clickAction) != (null);

            if (clickActionJavaLangObjectNull) {
                clickAction.invoke(position);
            }
        }
    }
}
