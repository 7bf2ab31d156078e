/*
 * Binds one row of a video quality list. It shows the quality's title and subtitle, and checks the
 * radio button when the quality's value equals the selected quality id. A tap calls
 * onQualitySelected with the quality and the row position. Each setter stores its variable, sets
 * its own dirty bit, notifies observers and requests a rebind; executeBindings then updates only
 * the views whose inputs changed.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ItemClickHandler;
import app.resources3.BindingIds;
import app.resources3.ViewIds;

public class VideoQualityItemBinding extends StreamingQualityItemBinding
    implements ItemClickHandler.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is found by id; the root and slots 1 to 3 come from the layout's
        // binding tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.divider, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Built in the constructor from this callback and source id 1; executeBindings attaches it to
     * the root.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // Dirty bits of the bindings still to run; -1 marks all of them.
    private long mDirtyFlags = -1L;

    public VideoQualityItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VideoQualityItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slot 1 is the radio button and slot 4 the divider, passed after the two text views, so
        // keep these indexes in step with the slot table.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3],
            (View) bindings[4], (RadioButton) bindings[1]
        );
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickHandler(this, 1);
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
            // Bit layout: 0x1 position, 0x2 onQualitySelected, 0x4 qualityId, 0x8 videoQuality,
            // 0x10 full rebind. invalidateAll sets only the last, which every mask in
            // executeBindings includes.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Position feeds no view: its bit is tested by no mask in executeBindings, and onClick reads
     * the field when the row is tapped. The callback setter below is the same.
     */
    @Override
    public void setPosition(@Nullable Integer position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.position);
        super.requestRebind();
    }

    @Override
    public void setOnQualitySelected(
        @Nullable kotlin.jvm.functions.Function2<com.seltetor.now.android.model.videoquality.VideoQuality, Integer, kotlin.Unit> OnQualitySelected) {
        this.onQualitySelected = OnQualitySelected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.onQualitySelected);
        super.requestRebind();
    }

    @Override
    public void setQualityId(@Nullable Long qualityId) {
        this.qualityId = qualityId;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.qualityId);
        super.requestRebind();
    }

    @Override
    public void setVideoQuality(
        @Nullable com.seltetor.now.android.model.videoquality.VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.videoQuality);
        super.requestRebind();
    }
    /**
     * Dispatches a generic variable id to the typed setter and returns false for ids this layout
     * does not declare; a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BindingIds.onQualitySelected == variableId) {
            setOnQualitySelected((kotlin.jvm.functions.Function2<com.seltetor.now.android.model.videoquality.VideoQuality, Integer, kotlin.Unit>) variable);
        }
        else if (BindingIds.qualityId == variableId) {
            setQualityId((Long) variable);
        }
        else if (BindingIds.videoQuality == variableId) {
            setVideoQuality((com.seltetor.now.android.model.videoquality.VideoQuality) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so any setter called during this pass sets fresh bits
        // and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long qualityId = this.qualityId;
        com.seltetor.now.android.model.videoquality.VideoQuality videoQuality = this.videoQuality;
        long androidxDatabindingViewDataBindingSafeUnboxQualityIdMB0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxQualityIdQualityIdValueMB1 = false;
        java.lang.String videoQualityTitle = null;
        java.lang.String videoQualitySubtitle = null;

        // 0x1c covers qualityId, videoQuality and full rebind. A null qualityId unboxes to 0 and a
        // null quality leaves its value at 0. For example, qualityId 3 with a quality of value 3
        // gives checked, value 5 gives unchecked, and both null gives checked.
        if ((dirtyFlags & 0x1cL) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxQualityIdMB0 = androidx.databinding.ViewDataBinding.safeUnbox(
                qualityId);
            long dataBindingSafeUnboxQualityIdQualityIdValueMB2 = 0;
            if (videoQuality != null) {
                dataBindingSafeUnboxQualityIdQualityIdValueMB2 = videoQuality.getValue();
            }

            // checked when the quality's value matches the selected id
            androidxDatabindingViewDataBindingSafeUnboxQualityIdQualityIdValueMB1 =
                dataBindingSafeUnboxQualityIdQualityIdValueMB2
                    == androidxDatabindingViewDataBindingSafeUnboxQualityIdMB0;
        }
        // 0x18 covers videoQuality and full rebind; with a null quality both texts are set to
        // null.
        if ((dirtyFlags & 0x18L) != 0) {

            if (videoQuality != null) {
                videoQualityTitle = videoQuality.getTitle();
                videoQualitySubtitle = videoQuality.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, videoQualitySubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, videoQualityTitle);
        }
        // The listener never changes, so it is attached only on a full rebind, starting with the
        // one the constructor requests.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton,
                androidxDatabindingViewDataBindingSafeUnboxQualityIdQualityIdValueMB1);
        }
    }

    /**
     * sourceId and the view are ignored. The fields are read at click time, so the latest position
     * and quality are passed even if no rebind has run since they were set. Nothing happens when
     * no callback is set, and a null position or quality is passed through as is.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        java.lang.Integer position1 = this.position;
        kotlin.jvm.functions.Function2<com.seltetor.now.android.model.videoquality.VideoQuality, Integer, kotlin.Unit> onQualitySelected4 = this.onQualitySelected;
        boolean onQualitySelectedJavaLangObjectNull2 = false;
        com.seltetor.now.android.model.videoquality.VideoQuality videoQuality1 = this.videoQuality;

        onQualitySelectedJavaLangObjectNull2 = (onQualitySelected4) != (null);
        if (onQualitySelectedJavaLangObjectNull2) {
            onQualitySelected4.invoke(videoQuality1, position1);
        }
    }

}
