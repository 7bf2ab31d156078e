/*
 * Binds the editorial layout into four slots: the root in slot 0, and the loading view, retry
 * screen and list in slots 1 to 3 by view id. The presenter variable is only stored, so binding
 * passes do nothing but clear the dirty bits. setVariable accepts only the presenter id.
 */
package app.binding;

import app.resources3.BindingIds;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dratanex.CardListViewModel;
import app.resources3.ViewIds;

public class EditorialBindingImpl extends EditorialBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slots follow the constructor's argument order, so bindings[1], [2] and [3] go
        // straight to editorialLoading, editorialRetryScreen and rvLists.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.editorial_loading, 1);
        sViewsWithIds.put(ViewIds.editorial_retry_screen, 2);
        sViewsWithIds.put(ViewIds.rvLists, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // Dirty bits of the bindings still to run; -1 marks all of them.
    private long mDirtyFlags = -1L;

    public EditorialBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // 4 is the slot count: the root plus the three id-mapped views.
        this(bindingComponent, root,
            androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditorialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2],
            (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // 0x2 marks a full rebind and is the only bit this class sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(@Nullable CardListViewModel Presenter) {
        // Stores the presenter without setting a dirty bit or requesting a rebind.
        this.mPresenter = Presenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.presenter == variableId) {
            setPresenter((CardListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass, after which hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
