/*
 * Binds the audio-language layout and scrolls the language list to the selected position whenever
 * the selection changes or all bindings are invalidated. The constructor maps the root
 * LinearLayout and the language list into two slots. Setters record a dirty bit under the object
 * lock and request a rebind. executeBindings later takes and clears those bits in one step and
 * acts on them, so a change made during a pass is kept for the next.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources3.BindingIds;

public class AudioLanguageBindingImpl extends AudioLanguageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no included layouts and no id table, both slots are found from the binding tags set
        // in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    // Dirty bits of the bindings still to run; -1 marks all of them.
    private long mDirtyFlags = -1L;

    public AudioLanguageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AudioLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.languageList.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit and schedules the first pass, so the
        // list is scrolled once even if no language is ever set.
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
            // 0x2 is the full-rebind bit; 0x1 belongs to selectedLanguage, and the mask 0x3 in
            // executeBindings tests both.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSelectedLanguage(@Nullable Integer SelectedLanguage) {
        this.mSelectedLanguage = SelectedLanguage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.selectedLanguage);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.selectedLanguage == variableId) {
            setSelectedLanguage((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer selectedLanguage = this.mSelectedLanguage;
        int androidxDatabindingViewDataBindingSafeUnboxSelectedLanguage = 0;

        // Either bit triggers the scroll. A null selection unboxes to 0, so
        // setSelectedLanguage(null) scrolls to the first row and setSelectedLanguage(3) scrolls to
        // row 3.
        if ((dirtyFlags & 0x3L) != 0) {

            androidxDatabindingViewDataBindingSafeUnboxSelectedLanguage = androidx.databinding.ViewDataBinding.safeUnbox(
                selectedLanguage);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.view.recycler.RecyclerViewUtilsKt.smoothScrollToPositionSafely(
                this.languageList, androidxDatabindingViewDataBindingSafeUnboxSelectedLanguage);
        }
    }
}
