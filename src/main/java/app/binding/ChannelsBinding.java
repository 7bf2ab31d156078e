/*
 * Declares the data-binding holder for the channels screen, with two error views, two circular
 * progress bars and two lists, one for channels and one for channel items. It also holds a
 * nullable ChannelsViewModel variable. Concrete subclasses map the layout's views into these
 * fields through the protected constructor and implement setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.customviews.AutoAdjustRecyclerView;

import app.viewmodels.ChannelsViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ChannelsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final View channelItemsErrorView;
    @NonNull
    public final View channelsErrorView;
    @NonNull
    public final CircularProgressBar channelItemsProgress;
    @NonNull
    public final CircularProgressBar channelsProgress;
    @NonNull
    public final RecyclerView channelItemsRecyclerView;
    @NonNull
    public final AutoAdjustRecyclerView channelsRecyclerView;

    /**
     * Keep this argument order in step with the subclasses' casts. They pass slots out of table
     * order, so swapping two parameters of the same type would quietly swap views.
     */
    protected ChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View channelItemsErrorView, View channelsErrorView, CircularProgressBar channelItemsProgress,
        CircularProgressBar channelsProgress, RecyclerView channelItemsRecyclerView,
        AutoAdjustRecyclerView channelsRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelItemsErrorView = channelItemsErrorView;
        this.channelsErrorView = channelsErrorView;
        this.channelItemsProgress = channelItemsProgress;
        this.channelsProgress = channelsProgress;
        this.channelItemsRecyclerView = channelItemsRecyclerView;
        this.channelsRecyclerView = channelsRecyclerView;
    }

    public abstract void setViewModel(@Nullable ChannelsViewModel viewModel);

    @Nullable
    protected ChannelsViewModel mViewModel;
}
