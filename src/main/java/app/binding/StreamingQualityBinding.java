/*
 * Declares the abstract data binding for the streaming quality layout: one RecyclerView,
 * qualityList, and a nullable Integer quality that a subclass receives through setQuality.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;

public abstract class StreamingQualityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView qualityList;

  protected Integer quality;

  protected StreamingQualityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView qualityList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qualityList = qualityList;
  }

  public abstract void setQuality(@Nullable Integer quality);

  @NonNull
  public static StreamingQualityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged, so the runtime does the inflation and any
    // attachment in one step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StreamingQualityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // This overload lets a caller supply its own binding component; the layout ID fixes which view
    // tree is built.
    return (StreamingQualityBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.fragment_streaming_quality, root, attachToRoot, component);
  }
}
