/*
 * Binds a second variant of the channels layout with the same slot table, constructor casts and
 * flag handling as ChannelsBindingImpl. Slot 0 is the root ConstraintLayout and slots 1 to 6 come
 * from view ids. Both subclasses fill the shared ChannelsBinding fields, so callers can use either
 * one through the base type. The view model is only stored, and each pass just clears the dirty
 * bits.
 */
package app.binding;

import app.resources3.BindingIds;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltetor.now.android.ui.customviews.AutoAdjustRecyclerView;

import app.resources3.ViewIds;
import app.viewmodels.ChannelsViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ChannelsBindingLargeImpl extends ChannelsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers here must match the bindings[] indexes used in the constructor below;
        // mapBindings fills a 7-element array whose index 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.channelsRetry, 1);
        sViewsWithIds.put(ViewIds.channelItemsRetry, 2);
        sViewsWithIds.put(ViewIds.rvChannels, 3);
        sViewsWithIds.put(ViewIds.cpChannelsLoader, 4);
        sViewsWithIds.put(ViewIds.rvChannelItems, 5);
        sViewsWithIds.put(ViewIds.cpChannelItemsLoader, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // Dirty bits of the bindings still to run; -1 marks all of them.
    private long mDirtyFlags = -1L;

    public ChannelsBindingLargeImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChannelsBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The super constructor's argument order is not the slot order. channelsErrorView, for
        // instance, is slot 1 but the second argument, so edit the table and these casts together.
        super(bindingComponent, root, 0, (View) bindings[2], (View) bindings[1],
            (CircularProgressBar) bindings[6], (CircularProgressBar) bindings[4],
            (androidx.recyclerview.widget.RecyclerView) bindings[5],
            (AutoAdjustRecyclerView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the view can be mapped back to it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit and asks for a pass; because executeBindings only clears
            // bits, the pass leaves the views unchanged.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChannelsViewModel ViewModel) {
        // Stores the model without touching the dirty bits or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((ChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        // false tells the caller that this layout has no variable with that id.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
