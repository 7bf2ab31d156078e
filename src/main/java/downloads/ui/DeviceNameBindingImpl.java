/*
 * Shows a user download's device label, using the device name or, when that is null, the device
 * id. setUserDownload records bit 0x1 and requests a rebind. executeBindings then takes and clears
 * the bits under the lock and rewrites the label only when the download changed or everything was
 * invalidated. The constructor calls invalidateAll, so the first pass always writes the label.
 */
package downloads.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.res.PropertyIds;
import app.res.ViewIds;
import com.seltetor.now.android.model.UserDownload;

public class DeviceNameBindingImpl extends DeviceNameBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds views found by id rather than by binding tag; its one entry maps to slot 2, which
     * becomes secondaryView, so that view is never given a value here and keeps its tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 marks a new download and 0x2 a full rebind; 0x4 and 0x8 appear only in the local
     * copy, to record whether the name was found. The initial -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public DeviceNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DeviceNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        deviceNameView.setTag(null);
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
            // Overwrites rather than ORs, dropping a pending 0x1; nothing is lost because both
            // bits fall inside the 0x3 mask that executeBindings tests.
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
        notifyPropertyChanged(PropertyIds.userDownload);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the userDownload id is accepted; any other id returns false, and a value of another
        // type throws ClassCastException.
        if (PropertyIds.userDownload == variableId) {
            setUserDownload((UserDownload) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing happen in one locked step, so a setter running afterwards sets
            // fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String deviceName = null;
        boolean deviceNameMissing = false;
        UserDownload userDownload = this.userDownload;
        if ((dirtyFlags & 0x3L) != 0) {
            if (userDownload != null) {
                deviceName = userDownload.getDeviceName();
            }
            // A null download also counts as a missing name, which leads to a null id and a null
            // label being written.
            deviceNameMissing = deviceName == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (deviceNameMissing) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        String deviceId = null;
        // The id is fetched only when bit 0x8 marked the name as missing. Example: name null and
        // id set gives the id as label; a present name skips this lookup entirely.
        if ((dirtyFlags & 0x8L) != 0) {
            if (userDownload != null) {
                deviceId = userDownload.getDeviceId();
            }
        }
        // Falls back to the device id when no device name is known
        String deviceLabel = null;
        if ((dirtyFlags & 0x3L) != 0) {
            deviceLabel = deviceNameMissing ? deviceId : deviceName;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(deviceNameView, deviceLabel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the constructor passed 0
        // local fields.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 2 here is the one that feeds secondaryView in the constructor.
        sViewsWithIds.put(ViewIds.list_item_download_others_header_available_until_text_view, 2);
    }
}
