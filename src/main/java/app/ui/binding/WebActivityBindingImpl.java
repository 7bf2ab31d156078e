/*
 * Completes the web screen binding: it maps the layout's views, stores the view model and runs
 * rebinds that only clear flags, because no view reads any variable. With no observed fields, the
 * rebind bookkeeping reduces to the single 0x2 bit.
 */
package app.ui.binding;

import app.resources7.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources7.DiagnosticsViewModel;
import app.resources7.ViewIds;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class WebActivityBindingImpl extends WebActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // web_view fills slot 1 and the progress bar fills slot 2; slot 0 is the root layout.
        sViewsWithIds.put(ViewIds.web_view, 1);
        sViewsWithIds.put(ViewIds.leanback_circular_progress_bar, 2);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    public WebActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the view count: the root, the web view and the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WebActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (CircularProgressBar) bindings[2]
            , (WebView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // 0x2 is the only bit this binding uses, and it means a full rebind.
            // hasPendingBindings stays true until executeBindings clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(DiagnosticsViewModel ViewModel) {
        // Only stores the value. It sets no flag, notifies no listener and requests no rebind, as
        // nothing in executeBindings reads it.
        this.viewModel = ViewModel;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the view model id, casting the value to DiagnosticsViewModel, and returns
        // false for any other id.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((DiagnosticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound; only the pending flags are cleared
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
