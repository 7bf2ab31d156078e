/*
 * Declares the expiry and title text views of a layout and the user download bound to them; a
 * subclass implements setUserDownload and writes both texts from that download.
 */
package downloads.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.seltetor.now.android.model.UserDownload;

public abstract class ExpiryTitleBinding extends ViewDataBinding {

    public final TextView expiryView;
    public final TextView titleView;

    protected UserDownload userDownload;

    protected ExpiryTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView expiryView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expiryView = expiryView;
        this.titleView = titleView;
    }

    public abstract void setUserDownload(UserDownload userDownload);

}
