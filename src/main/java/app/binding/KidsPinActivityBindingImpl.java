/*
 * Keeps the kids PIN screen's prompt text and forgot-PIN button state in step with a
 * KidsPinViewModel. Changes are recorded as bits in mDirtyFlags: 0x1 for a prompt LiveData change,
 * 0x2 for a replaced view model and 0x4 for a full refresh. Each setter or observer callback sets
 * its bit and asks for a rebind, and executeBindings later takes and clears the bits and updates
 * only the views they cover. The prompt LiveData is observed as local field 0, so its updates come
 * back through onFieldChange.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.profile.pinreset.KidsPinViewModel;
import app.resources3.BindingIds;
import app.resources3.ViewIds;
import downloads.ui.ToolbarBinding;
import status.ViewBindingAdapters;

public class KidsPinActivityBindingImpl extends KidsPinActivityBinding  {

    /**
     * No included layouts are resolved through this table; the toolbar is bound by hand in the
     * constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 8 are mapped from view IDs. Slots 0, 1 and 2 are read in the constructor as
        // the root, errorText and kidsPinForgotPinButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 3);
        sViewsWithIds.put(ViewIds.kids_pin_edit_text_container, 4);
        sViewsWithIds.put(ViewIds.kids_pin_edit_text_0, 5);
        sViewsWithIds.put(ViewIds.kids_pin_edit_text_1, 6);
        sViewsWithIds.put(ViewIds.kids_pin_edit_text_2, 7);
        sViewsWithIds.put(ViewIds.kids_pin_edit_text_3, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Starts with every bit set; the constructor replaces this with 0x4 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public KidsPinActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-slot array, indices 0 to 8, from the view tree using the ID
        // table above; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private KidsPinActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 says the binding observes one field, the prompt LiveData registered as local field
        // 0. Slot 3 holds the included toolbar root and is wrapped with ToolbarBinding.bind; null
        // is passed when mapBindings left that slot empty.
        super(bindingComponent, root, 1
            , (EditText) bindings[5]
            , (EditText) bindings[6]
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (LinearLayoutCompat) bindings[4]
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (bindings[3] != null) ? ToolbarBinding.bind((View) bindings[3]) : null
            );
        // Clears the tags these views carried in the layout, once mapBindings has used them to
        // find the views.
        this.kidsPinForgotPinButton.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full refresh so the first executeBindings pass fills every bound view.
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
                // Assignment rather than OR: the full-refresh bit 0x4 alone is enough, because
                // both view updates in executeBindings test masks that include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPin(((LiveData<java.lang.String>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPin(LiveData<java.lang.String> ViewModelPin, int fieldId) {
        // Only a fieldId equal to BindingIds._all sets 0x1 and returns true. Any other fieldId is
        // ignored.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable KidsPinViewModel ViewModel) {
        // The model is stored before bit 0x2 is set, so the rebind this requests reads the new
        // model; null is allowed and leaves the prompt text null and the button disabled.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any variable ID other than viewModel, telling the caller the variable
        // does not belong to this layout.
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((KidsPinViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        // Bits are read and zeroed under the lock, so a change arriving while views are being
        // updated sets a fresh bit and is handled by a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.profile.pinreset.KidsPinViewModel viewModel = this.viewModel;
        java.lang.String viewModelPinE = null;
        LiveData<java.lang.String> viewModelPin = null;
        boolean viewModelChangePinFlow = false;

        // Mask 0x7 matches any change. Example: a LiveData update alone sets 0x1, so the text is
        // refreshed but isChangePinFlow is not read and the button is left alone.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.getPromptMessage()
                    viewModelPin = viewModel.getPromptMessage();
                }
            // Registers the current prompt LiveData as local field 0, so replacing the view model
            // moves the observation to the new model's LiveData.
            updateLiveDataRegistration(0, viewModelPin);


                if (viewModelPin != null) {
                    // read the current value of viewModel.getPromptMessage()
                    viewModelPinE = viewModelPin.getValue();
                }

            // isChangePinFlow is read only when the view model was replaced or a full refresh is
            // due, since no observed field covers it.
            if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isChangePinFlow()
                            viewModelChangePinFlow = viewModel.isChangePinFlow();
                        }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Enabled only when isChangePinFlow returned true; with no view model the button is
            // disabled.
            ViewBindingAdapters.setEnabled(this.kidsPinForgotPinButton, viewModelChangePinFlow);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.errorText, viewModelPinE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getPromptMessage()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
