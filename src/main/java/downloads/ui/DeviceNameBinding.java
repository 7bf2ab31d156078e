/*
 * Declares a layout's secondary and device-name text views and the user download bound to them; a
 * subclass implements setUserDownload and fills in the device label from that download.
 */
package downloads.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltetor.now.android.model.UserDownload;

public abstract class DeviceNameBinding extends ViewDataBinding {
    public final TextView secondaryView;
    public final TextView deviceNameView;
    protected UserDownload userDownload;

    protected DeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView secondaryView, TextView deviceNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.secondaryView = secondaryView;
        this.deviceNameView = deviceNameView;
    }

    public abstract void setUserDownload(UserDownload userDownload);
}
