/*
 * Keeps three text views and three LiveData string values of an AutoPlayViewModel in step in both
 * directions. setViewModel and the LiveData change callbacks set bits in dirtyFlags.
 * executeBindings then reads each LiveData those bits touch, registers it as an observed field and
 * sets the matching text. On the first pass or a full rebind it also attaches text watchers whose
 * listeners copy edited text back into the same LiveData. tryThisTitle pairs with subtitle,
 * tryThisSubtitle with duration and tryThisAction with title.
 */
package app.ui.binding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.resources7.BR;
import app.resources7.ViewIds;
import app.viewmodels.AutoPlayViewModel;

import com.seltetor.now.android.ui.leanback.customViews.CarouselRecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TryThisBindingImpl extends TryThisBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 4 becomes tryThisExtra, 5 itemContainer,
     * 6 carouselRecycler and 7 tryThisList.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.tvTryThis, 4);
        sViewsWithIds.put(ViewIds.frItemLisContainer, 5);
        sViewsWithIds.put(ViewIds.crTryThis, 6);
        sViewsWithIds.put(ViewIds.try_this_rv, 7);
    }
    /**
     * The layout root, from bindings slot 0. It is kept here because the base class has no field
     * for it.
     */
    private final ConstraintLayout rootLayout;

    // Two-way binding: writes the text of tryThisTitle back to the subtitle LiveData
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String subtitleValue = TextViewBindingAdapter.getTextString(tryThisTitle);
            AutoPlayViewModel viewModel = TryThisBindingImpl.this.viewModel;
            // When the view model or its LiveData is missing, the edited text is not stored
            // anywhere.
            if (viewModel != null) {
                MutableLiveData<String> subtitleLiveData = viewModel.getSubtitleLiveData();
                if (subtitleLiveData != null) {
                    // LiveData.setValue must run on the main thread. That holds here because text
                    // watchers fire on the UI thread.
                    subtitleLiveData.setValue(subtitleValue);
                }
            }
        }
    };

    // Two-way binding: writes the text of tryThisSubtitle back to the duration LiveData
    private InverseBindingListener subtitleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String durationValue = TextViewBindingAdapter.getTextString(tryThisSubtitle);
            AutoPlayViewModel viewModel = TryThisBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> durationLiveData = viewModel.getDurationLiveData();
                if (durationLiveData != null) {
                    durationLiveData.setValue(durationValue);
                }
            }
        }
    };

    // Two-way binding: writes the text of tryThisAction back to the title LiveData
    private InverseBindingListener actionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String actionValue = TextViewBindingAdapter.getTextString(tryThisAction);
            AutoPlayViewModel viewModel = TryThisBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> actionLiveData = viewModel.getTitleLiveData();
                if (actionLiveData != null) {
                    actionLiveData.setValue(actionValue);
                }
            }
        }
    };

    /**
     * Starts with every bit set until invalidateAll sets 0x10, the full-rebind bit. The other bits
     * are subtitle LiveData 0x1, title LiveData 0x2, duration LiveData 0x4 and viewModel 0x8.
     */
    private long dirtyFlags = -1;

    public TryThisBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects 8 views. Slots 0 to 3 are the root and the three bound text views, and slots 4
        // to 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TryThisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields: slot 0 is the subtitle LiveData, 1 the title
        // LiveData and 2 the duration LiveData. These slots must match onFieldChange and the
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 3, (CarouselRecyclerView) bindings[6]
            , (FrameLayout) bindings[5]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tryThisTitle.setTag(null);
        this.tryThisSubtitle.setTag(null);
        this.tryThisAction.setTag(null);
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
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed LiveData changes; returning true lets the base class schedule a
        // rebind. localFieldId is the slot number given to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubtitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelDuration((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(MutableLiveData<String> ViewModelSubtitle, int fieldId) {
        // Only fieldId BR._all sets the subtitle bit 0x1. Any other id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDuration(MutableLiveData<String> ViewModelDuration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(MutableLiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AutoPlayViewModel ViewModel) {
        // Setting 0x8 makes the next pass re-read and re-register all three LiveData values,
        // because masks 0x19, 0x1a and 0x1c all include 0x8.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AutoPlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under one lock, so changes that arrive mid-pass are not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelDurationGet = null;
        String viewModelSubtitleGet = null;
        String viewModelTitleGet = null;
        AutoPlayViewModel viewModel = this.viewModel;
        LiveData<String> viewModelSubtitle = null;
        LiveData<String> viewModelDuration = null;
        LiveData<String> viewModelTitle = null;

        // Mask 0x1f covers every bit. Each inner mask joins one LiveData bit with the view model
        // bit (0x8) and the full-rebind bit (0x10). For example, a title LiveData change sets 0x2,
        // so only the 0x1a branch runs and only tryThisAction is updated.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitleLiveData();
                }
                // Runs even when the LiveData is null, which drops whatever was observed at slot
                // 0. Swapping in a new view model therefore moves observation to that view model's
                // LiveData.
                updateLiveDataRegistration(0, viewModelSubtitle);

                // With no view model or no LiveData, the value stays null and the text view is
                // given null text.
                if (viewModelSubtitle != null) {
                    // read ViewModel.subtitle.getValue()
                    viewModelSubtitleGet = viewModelSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.title
                    viewModelTitle = viewModel.getTitleLiveData();
                }
                updateLiveDataRegistration(1, viewModelTitle);

                if (viewModelTitle != null) {
                    // read ViewModel.title.getValue()
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.duration
                    viewModelDuration = viewModel.getDurationLiveData();
                }
                updateLiveDataRegistration(2, viewModelDuration);

                if (viewModelDuration != null) {
                    // read ViewModel.duration.getValue()
                    viewModelDurationGet = viewModelDuration.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tryThisTitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on the first pass or a full rebind. The listeners look up viewModel
            // when they fire, so replacing the view model needs no new watchers.
            TextViewBindingAdapter.setTextWatcher(this.tryThisTitle, null, null, null, titleListener);
            TextViewBindingAdapter.setTextWatcher(this.tryThisSubtitle, null, null, null, subtitleListener);
            TextViewBindingAdapter.setTextWatcher(this.tryThisAction, null, null, null, actionListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tryThisSubtitle, viewModelDurationGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tryThisAction, viewModelTitleGet);
        }
    }
}
