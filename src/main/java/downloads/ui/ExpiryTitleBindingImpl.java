/*
 * Fills a layout's title and expiry text from one user download. setUserDownload records bit 0x1
 * and requests a rebind. executeBindings then takes and clears the bits under the lock and writes
 * both texts together whenever the download changed or invalidateAll set 0x2.
 */
package downloads.ui;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.res.PropertyIds;
import com.seltetor.now.android.model.UserDownload;

public class ExpiryTitleBindingImpl extends ExpiryTitleBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No views are found by id alone, so every view is located by binding tag and both text views
     * have their tags cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    /**
     * The initial -1 marks everything pending until the constructor's invalidateAll sets it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    public ExpiryTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ExpiryTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        expiryView.setTag(null);
        titleView.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setUserDownload(UserDownload userDownload) {
        this.userDownload = userDownload;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The property id notified here, and the one setVariable accepts, is PropertyIds.download.
        notifyPropertyChanged(PropertyIds.download);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (PropertyIds.download == variableId) {
            setUserDownload((UserDownload) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString expiryDate = null;
        String title = null;
        UserDownload userDownload = this.userDownload;
        if ((dirtyFlags & 0x3L) != 0) {
            if (userDownload != null) {
                title = userDownload.getTitle();
                // The expiry text is formatted with the root view's context.
                expiryDate = userDownload.getExpiryDateFormatted(getRoot().getContext());
            }
        }
        // With a null download both texts are set to null rather than left unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(expiryView, expiryDate);
            TextViewBindingAdapter.setText(titleView, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the constructor passes 0 local fields.
        return false;
    }
}
