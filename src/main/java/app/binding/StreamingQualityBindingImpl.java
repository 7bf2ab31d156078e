/*
 * Scrolls the quality list to the position held in quality whenever quality is set or a full
 * refresh is requested. setQuality records bit 0x1 and invalidateAll records bit 0x2 in
 * mDirtyFlags. executeBindings takes and clears the bits and, if either was set, scrolls
 * qualityList to quality, reading null as position 0. No observable fields are registered, so
 * onFieldChange has nothing to handle and returns false.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.BindingIds;
import app.view.recycler.RecyclerViewUtilsKt;

public class StreamingQualityBindingImpl extends StreamingQualityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ID table, mapBindings fills the two slots without any view-ID lookup: slot 0 for
        // the root LinearLayout and slot 1 for qualityList.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    public StreamingQualityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private StreamingQualityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the binding observes nothing, which is why onFieldChange below always
        // returns false.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qualityList.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pass scrolls the list even if
        // setQuality is never called.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
        }


    @Override
    public void setQuality(@Nullable Integer Quality) {
        this.quality = Quality;
        synchronized(this) {
            // The value is stored before the bit is set, so the pass this schedules reads it.
            // Example: setQuality(3) leaves mDirtyFlags at 0x1 and the next pass scrolls to
            // position 3; setQuality(null) scrolls to 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.quality);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.quality == variableId) {
            setQuality((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer quality = this.quality;
        int quality1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // read quality, null becomes 0
                    quality1 = ViewDataBinding.safeUnbox(quality);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            RecyclerViewUtilsKt.smoothScrollToPositionSafely(this.qualityList, quality1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): quality
        flag 1 (0x2L): null
    flag mapping end*/
}
