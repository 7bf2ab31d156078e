/*
 * Binds a show-pages screen layout to a ShowPagesViewModel, driven by the view model's content
 * state. The constructor maps views from the root using sIncludes and sViewsWithIds. It wires in
 * two included child bindings and a view-stub proxy, then marks everything dirty. Setters and
 * change callbacks set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits, reads the content state, toggles the
 * visibility of the error layout, spinner and child roots, and then runs the child bindings.
 */
package app.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import app.resources3.BindingIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import status.ViewBindingAdapters;

public class ShowPagesActivityBindingSw600dpLandImpl extends ShowPagesActivityBinding  {

    /**
     * Two included layouts sit in the root (slot 0) and fill binding slots 3 and 4. The 6 is the
     * total slot count, also passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that are found only by id: the error layout goes to slot 2 and the cast view stub to
     * slot 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
                0, new String[] {"show_pages_activity_tv_shows", "show_pages_activity_movies"},
                new int[] {3, 4},
                new int[] {ResourceIds.show_pages_activity_tv_shows, ResourceIds.show_pages_activity_movies});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.show_pages_error_layout, 2);
        sViewsWithIds.put(ViewIds.show_pages_cast, 5);
    }

    /**
     * Bit 0x1 is the tvShows child, 0x2 the movies child, 0x4 the content-state LiveData, 0x10 the
     * view model and 0x20 a full invalidate. The starting value of -1 is replaced by the
     * constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public ShowPagesActivityBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShowPagesActivityBindingSw600dpLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching localFieldId 0 to 2 in
        // onFieldChange. Slot 5 is wrapped in a ViewStubProxy because the stub is only inflated
        // later.
        super(bindingComponent, root, 3
            , null, null, null, null, null, null
            , (View) bindings[0]
            , null, null, null, null
            , new ViewStubProxy((ViewStub) bindings[5])
            , null, null, null, null
            , (View) bindings[2]
            , null
            , (CatchupShowPagesBinding) bindings[4]
            , null, null, null
            , (CircularProgressBar) bindings[1]
            , null, null, null, null, null, null
            , (ShowPagesBindingBase) bindings[3]
            , null, null, null, null
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.dividerView.setTag(null);
        // The proxy needs its owner so that, once inflated, the header binding can be run from
        // executeBindings.
        this.headerBinding.setContainingBinding(this);
        // Makes the child send its rebind requests through this binding.
        this.setContainedBinding(this.castBinding);
        this.playSpinner.setTag(null);
        this.setContainedBinding(this.episodesBinding);
        setRootTag(root);
        // Sets the flags to 0x20 and invalidates both children, so the first pass applies every
        // value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which setters and callbacks may write from other threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (episodesBinding.hasPendingBindings()) {
            return true;
        }
        if (castBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x20 alone already enables both the 0x34 and
            // 0x30 blocks in executeBindings.
            mDirtyFlags = 32L;
        }
        episodesBinding.invalidateAll();
        castBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids here match the ids used at registration; in this class only id 2 is registered,
        // through updateLiveDataRegistration. Unknown ids return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeTvShows((CatchupShowPagesBinding) object, fieldId);
            case 1 :
                return onChangeMovies((ShowPagesBindingBase) object, fieldId);
            case 2 :
                return onChangeUiStateLiveData((MutableLiveData<ShowPagesViewModel.ContentState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTvShows(CatchupShowPagesBinding TvShows, int fieldId) {
        // Only whole-object changes (_all) set a bit; any other field id returns false.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMovies(ShowPagesBindingBase Movies, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiStateLiveData(MutableLiveData<ShowPagesViewModel.ContentState> UiStateLiveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The children get the same owner so their LiveData observations follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        episodesBinding.setLifecycleOwner(lifecycleOwner);
        castBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(ShowPagesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not handled.
        if (BindingIds.viewModel == variableId) {
            setViewModel((ShowPagesViewModel) variable);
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
            // Taking and clearing the flags under the lock means changes that arrive during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowPagesViewModel viewModel = this.viewModel;
        boolean showspinnerWrapperisErrorShown = false;
        boolean showspinnerWrapperisSpinnerShown = false;
        boolean showspinnerWrapperhasProgram = false;
        boolean showspinnerWrapperHasProgramnegation = false;

        // 0x34 covers a content-state change (0x4), a new view model (0x10) or a full invalidate
        // (0x20).
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData viewModelUiStateLiveData = null;
            ShowPagesViewModel.ContentState showspinnerWrapper = null;

            if (viewModel != null) {
                viewModelUiStateLiveData = viewModel.getContentStateLiveData();
            }
            // The observation in slot 2 is re-registered on each such pass, so a new view model's
            // LiveData replaces the old one; with no view model, null is passed.
            updateLiveDataRegistration(2, viewModelUiStateLiveData);

            if (viewModelUiStateLiveData != null) {
                showspinnerWrapper = (ShowPagesViewModel.ContentState) viewModelUiStateLiveData.getValue();
            }

            // With no view model or no state value, all three flags stay false, so the error,
            // spinner and episodes root are hidden and the cast root is shown.
            if (showspinnerWrapper != null) {
                showspinnerWrapperisErrorShown = showspinnerWrapper.isErrorShown();
                showspinnerWrapperisSpinnerShown = showspinnerWrapper.isSpinnerShown();
                showspinnerWrapperhasProgram = showspinnerWrapper.hasProgram();
            }
            // The cast and episodes roots are shown oppositely: hasProgram true shows episodes and
            // hides cast.
            showspinnerWrapperHasProgramnegation = !showspinnerWrapperhasProgram;
        }

        if ((dirtyFlags & 0x34L) != 0) {
            ViewBindingAdapters.setVisible(this.errorLayout, showspinnerWrapperisErrorShown);
            ViewBindingAdapters.setVisible(this.castBinding.getRoot(), showspinnerWrapperHasProgramnegation);
            ViewBindingAdapters.setVisible(this.playSpinner, showspinnerWrapperisSpinnerShown);
            ViewBindingAdapters.setVisible(this.episodesBinding.getRoot(), showspinnerWrapperhasProgram);
        }
        // A content-state change alone (0x4) does not push the view model to the children again.
        if ((dirtyFlags & 0x30L) != 0) {
            this.castBinding.setViewModel(viewModel);
            this.episodesBinding.setViewModel(viewModel);
        }
        // The children run on every pass, since they may have pending changes of their own.
        executeBindingsOn(this.episodesBinding);
        executeBindingsOn(this.castBinding);
        // getBinding stays null until the stub is inflated, so the header is skipped before then.
        if (this.headerBinding.getBinding() != null) {
            executeBindingsOn(this.headerBinding.getBinding());
        }
    }
}
