/*
 * Abstract binding for a streaming-quality list row. It exposes the title, subtitle, divider and
 * radio button, plus four bound variables whose setters a concrete subclass implements. The static
 * inflate methods inflate the streaming_quality_adapter_item layout through the data binding
 * library and return the binding generated for that layout.
 */
package app.binding;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources3.ResourceIds;
import com.seltetor.now.android.model.videoquality.VideoQuality;

public abstract class StreamingQualityItemBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView subtitleView;

    public final View divider;

    public final RadioButton radioButton;

    /**
     * These bound values are set through the abstract setters below, and subclasses read them when
     * binding or handling a selection.
     */
    protected Long qualityId;
    protected Integer position;
    protected VideoQuality videoQuality;
    protected Function2<VideoQuality, Integer, Unit> onQualitySelected;

    protected StreamingQualityItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleView, TextView subtitleView, View divider, RadioButton radioButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.radioButton = radioButton;
    }

    public abstract void setQualityId(Long qualityId);

    public abstract void setPosition(Integer position);

    public abstract void setVideoQuality(VideoQuality videoQuality);

    public abstract void setOnQualitySelected(Function2<VideoQuality, Integer, Unit> onQualitySelected);

    public static StreamingQualityItemBinding inflate(LayoutInflater inflater,
                                                      ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default DataBindingComponent, which is null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StreamingQualityItemBinding inflate(LayoutInflater inflater,
                                                      ViewGroup root, boolean attachToRoot, Object component) {
        // The cast fails with ClassCastException if the layout's generated binding is not this
        // type; when attachToRoot is true, the inflated view is added to root.
        return (StreamingQualityItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.streaming_quality_adapter_item, root, attachToRoot, component);
    }
}
