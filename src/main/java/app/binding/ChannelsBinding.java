package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.customviews.AutoAdjustRecyclerView;

import app.viewmodels.ChannelsViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Base binding for the channels screen: two lists, each with its own loader and retry view, plus a
 * view model field.
 */
public abstract class ChannelsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final View channelItemsRetry;
    @NonNull
    public final View channelsRetry;
    @NonNull
    public final CircularProgressBar channelItemsLoader;
    @NonNull
    public final CircularProgressBar channelsLoader;
    @NonNull
    public final RecyclerView channelItemsList;
    @NonNull
    public final AutoAdjustRecyclerView channelsList;

    /**
     * The argument order differs from the slot order used by the implementations. Each argument
     * must be matched to its ID, not to its slot index.
     */
    protected ChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View channelItemsRetry, View channelsRetry, CircularProgressBar channelItemsLoader,
        CircularProgressBar channelsLoader, RecyclerView channelItemsList,
        AutoAdjustRecyclerView channelsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelItemsRetry = channelItemsRetry;
        this.channelsRetry = channelsRetry;
        this.channelItemsLoader = channelItemsLoader;
        this.channelsLoader = channelsLoader;
        this.channelItemsList = channelItemsList;
        this.channelsList = channelsList;
    }

    public abstract void setViewModel(@Nullable ChannelsViewModel viewModel);

    @Nullable
    protected ChannelsViewModel mViewModel;
}
