/*
 * Binds a show page to a ShowPagesViewModel. Five LiveData values from the model drive icons,
 * texts, titles, visibility and a progress bar: the watchlist state, the content state, the
 * watchlist-updating flag, the watch button text and the watch progress. Each source sits in an
 * observer slot numbered 0 to 4; a change in slot n arrives through onFieldChange and sets that
 * slot's bit (0x1, 0x2, 0x4, 0x8, 0x10). setViewModel sets 0x40 and invalidateAll sets 0x80, and
 * since both bits are in every source mask, a new model or a full invalidation refreshes
 * everything. executeBindings copies and clears the bits, re-registers and reads only the sources
 * whose masks are hit, then writes only the matching views.
 */
package app.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.BindingIds;
import app.resources3.DrawableIds;
import app.resources3.ViewIds;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.seltetor.now.android.views.WrapContentHeightViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import status.ViewBindingAdapters;

public class ShowPagesTvShowsBinding extends ShowPagesBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Views located by id alone, each given a fixed slot from 14 to 24 in the 25-slot array that
     * mapBindings builds; slots 0 to 13 hold the tagged views.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.show_pages_left_pane, 14);
        viewsWithIds.put(ViewIds.show_pages_collapsing_toolbar, 15);
        viewsWithIds.put(ViewIds.show_pages_channel_icon, 16);
        viewsWithIds.put(ViewIds.show_pages_title_logo, 17);
        viewsWithIds.put(ViewIds.show_pages_subheading, 18);
        viewsWithIds.put(ViewIds.show_pages_description, 19);
        viewsWithIds.put(ViewIds.more_like_this_recycler_view, 20);
        viewsWithIds.put(ViewIds.show_pages_left_spiral_view, 21);
        viewsWithIds.put(ViewIds.show_pages_tab_layout, 22);
        viewsWithIds.put(ViewIds.show_pages_view_pager, 23);
        viewsWithIds.put(ViewIds.show_pages_toolbar, 24);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * Slot 11. Its visibility follows the content state's isContentVisible value, as do the
     * visibilities of appBarLayout, showPagesContent and titleLogo.
     */
    private final NestedScrollView scrollView;
    /**
     * Slot 13. Its visibility follows hasProgram, as subheadingView's does.
     */
    private final FrameLayout detailsContainer;
    /**
     * Slot 3, which is separate from the base class's toolbar in slot 24; it receives the same
     * title text as detailsTitle.
     */
    private final Toolbar toolbar2;

    // bit flags of the bound values that still have to be applied
    private long dirtyFlags = -1;

    public ShowPagesTvShowsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every bit with 0x80. That bit lies in each source mask (0xc1, 0xc2, 0xc4,
            // 0xc8, 0xd0), so the next pass re-reads all five sources and rewrites every bound
            // view.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Handles slot 4, which executeBindings registers to the watch progress LiveData; its bit 0x10
     * reaches the progress bar through the 0xd0 mask.
     */
    private boolean onChangeSelectedPosition(MutableLiveData<Integer> selectedindex, int fieldId) {
        switch (fieldId) {
            // Only the whole-object change id counts; any other field id returns false and marks
            // nothing.
            case BindingIds._all: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 0, the watchlist LiveData; its bit 0x1 feeds the 0xc1 mask that picks the
     * watchlist drawable.
     */
    private boolean onChangeInWatchlist(MutableLiveData<java.lang.Boolean> inWatchlist, int fieldId) {
        switch (fieldId) {
            case BindingIds._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, registered to getWatchlistUpdating; its bit 0x4 feeds the 0xc4 mask that
     * sets the visibility of watchlistIcon and progressRing.
     */
    private boolean onChangeLoading(MutableLiveData<java.lang.Boolean> loading, int fieldId) {
        switch (fieldId) {
            case BindingIds._all: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, registered to getWatchButtonText; its bit 0x8 feeds the 0xc8 mask that sets
     * the action button text. The channel number on screen comes from the content state instead.
     */
    private boolean onChangeChannelNumber(MutableLiveData<java.lang.String> channelNumber, int fieldId) {
        switch (fieldId) {
            case BindingIds._all: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the content state; its bit 0x2 feeds the 0xc2 mask, which drives the title,
     * the channel number and most of the visibility changes.
     */
    private boolean onChangeDetails(MutableLiveData<ShowPagesViewModel.ContentState> details, int fieldId) {
        switch (fieldId) {
            case BindingIds._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration, so these cases
        // must stay in step with the registrations in executeBindings. An unmatched slot returns
        // false, while a true return tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeInWatchlist((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeDetails((MutableLiveData<ShowPagesViewModel.ContentState>) object, fieldId);
            case 2:
                return onChangeLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeChannelNumber((MutableLiveData<java.lang.String>) object, fieldId);
            case 4:
                return onChangeSelectedPosition((MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ShowPagesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is in every source mask, so a new model, or null, re-registers all five
            // slots on the next pass.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted; other ids return false, and a value that is not a
        // ShowPagesViewModel fails at the cast.
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((ShowPagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means bits set by a concurrent change carry over
            // to the next pass. The local copy later gains derived bits such as 0x100 and 0x200,
            // which never reach the field.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading the model once means every source in this pass comes from the same instance,
        // even if setViewModel runs meanwhile.
        ShowPagesViewModel viewModel = this.viewModel;
        Drawable watchlistDrawable;
        CatchupDetails catchUpDetails;
        boolean notUpdating;
        String channelNumber;
        boolean hasWatchProgress;
        boolean watchlistUpdating;
        boolean hasProgram;
        String watchButtonText;
        int watchProgress;
        boolean errorState;

        // Mask 0xdf covers 0x80, 0x40 and the five slot bits; if none of them is set, every value
        // falls to the defaults in the final else.
        if ((dirtyFlags & 0xdfL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData inWatchlistLiveData = null;
                if (viewModel != null) {
                    inWatchlistLiveData = viewModel.getWatchlistLiveData();
                }
                // Registering the LiveData returned now keeps slot 0 observing the current model's
                // source in place of any earlier one; with no model, null is registered.
                updateLiveDataRegistration(0, inWatchlistLiveData);

                // A missing source or a null value unboxes to false, which selects the plus icon;
                // true selects the tick icon.
                boolean inWatchlist = ViewDataBinding.safeUnbox(
                        inWatchlistLiveData != null ? (Boolean) inWatchlistLiveData.getValue() : null);
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (inWatchlist) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                watchlistDrawable = AppCompatResources.getDrawable(this.watchlistIcon.getContext(),
                        inWatchlist ? DrawableIds.watchlist_tick_icon : DrawableIds.watchlist_plus_icon);
            } else {
                watchlistDrawable = null;
            }

            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData contentStateLiveData = null;
                if (viewModel != null) {
                    contentStateLiveData = viewModel.getContentStateLiveData();
                }
                updateLiveDataRegistration(1, contentStateLiveData);

                ShowPagesViewModel.ContentState contentState = null;
                if (contentStateLiveData != null) {
                    contentState = (ShowPagesViewModel.ContentState) contentStateLiveData.getValue();
                }

                if (contentState != null) {
                    catchUpDetails = contentState.getCatchUpDetails();
                    // errorState holds isContentVisible, and it is this value that sets the
                    // visibility of scrollView, appBarLayout, showPagesContent and titleLogo
                    // below.
                    errorState = contentState.isContentVisible();
                    hasProgram = contentState.hasProgram();
                } else {
                    hasProgram = false;
                    catchUpDetails = null;
                    errorState = false;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    // These derived bits decide which title is looked up: 0x200 selects the
                    // programme title when hasProgram is true, and 0x100 selects the video title
                    // otherwise, so only one of the two is read.
                    if (hasProgram) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                // If the content state, its details or its channel is null, channelNumber stays
                // null and the text is cleared.
                ChannelMetaItem channel = null;
                if (catchUpDetails != null) {
                    channel = catchUpDetails.channel;
                }
                if (channel != null) {
                    channelNumber = channel.getChannelNumber();
                } else {
                    channelNumber = null;
                }
            } else {
                channelNumber = null;
                hasProgram = false;
                catchUpDetails = null;
                errorState = false;
            }

            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData watchlistUpdatingLiveData = null;
                if (viewModel != null) {
                    watchlistUpdatingLiveData = viewModel.getWatchlistUpdating();
                }
                updateLiveDataRegistration(2, watchlistUpdatingLiveData);

                // A missing source or a null value counts as false, which makes notUpdating true.
                watchlistUpdating = ViewDataBinding.safeUnbox(
                        watchlistUpdatingLiveData != null ? (Boolean) watchlistUpdatingLiveData.getValue() : null);
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (watchlistUpdating) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    }
                }
                // The two flags are set as opposites here, so watchlistIcon and progressRing
                // receive opposite visibility values.
                notUpdating = !watchlistUpdating;
            } else {
                watchlistUpdating = false;
                notUpdating = false;
            }

            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData watchButtonTextLiveData = null;
                if (viewModel != null) {
                    watchButtonTextLiveData = viewModel.getWatchButtonText();
                }
                updateLiveDataRegistration(3, watchButtonTextLiveData);

                // A missing source or a null value leaves the text null, which clears the action
                // button text.
                if (watchButtonTextLiveData != null) {
                    watchButtonText = (String) watchButtonTextLiveData.getValue();
                } else {
                    watchButtonText = null;
                }
            } else {
                watchButtonText = null;
            }

            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData watchProgressLiveData = null;
                if (viewModel != null) {
                    watchProgressLiveData = viewModel.getWatchProgressLiveData();
                }
                updateLiveDataRegistration(4, watchProgressLiveData);

                // A null value counts as 0. For example, 35 sets the bar to 35 with
                // hasWatchProgress true, while 0 or a negative value gives false.
                watchProgress = ViewDataBinding.safeUnbox(
                        watchProgressLiveData != null ? (Integer) watchProgressLiveData.getValue() : null);
                hasWatchProgress = watchProgress > 0;
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (hasWatchProgress) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                hasWatchProgress = false;
                watchProgress = 0;
            }
        } else {
            errorState = false;
            watchlistDrawable = null;
            hasProgram = false;
            watchlistUpdating = false;
            watchProgress = 0;
            hasWatchProgress = false;
            notUpdating = false;
            channelNumber = null;
            watchButtonText = null;
            catchUpDetails = null;
        }

        String catchUpDetailsVideoTitle = null;
        // This branch runs only when 0xc2 was hit and hasProgram was false; a null catchUpDetails
        // or video leaves the title null.
        if ((dirtyFlags & 0x100L) != 0) {
            VideoItem catchUpDetailsVideo = null;
            if (catchUpDetails != null) {
                catchUpDetailsVideo = catchUpDetails.video;
            }
            if (catchUpDetailsVideo != null) {
                catchUpDetailsVideoTitle = catchUpDetailsVideo.getTitle();
            }
        }
        String catchUpDetailsProgramTitle = null;
        if ((dirtyFlags & 0x200L) != 0) {
            ProgramItem catchUpDetailsProgram = null;
            if (catchUpDetails != null) {
                catchUpDetailsProgram = catchUpDetails.program;
            }
            if (catchUpDetailsProgram != null) {
                catchUpDetailsProgramTitle = catchUpDetailsProgram.getTitle();
            }
        }

        // programme title when the content has a programme, otherwise the video title
        String title;
        // Without 0xc2 neither derived bit was set, so both titles are null and the views below
        // that use the title are not touched.
        if ((dirtyFlags & 0xc2L) != 0) {
            title = hasProgram ? catchUpDetailsProgramTitle : catchUpDetailsVideoTitle;
        } else {
            title = null;
        }

        if ((dirtyFlags & 0xc2L) != 0) {
            ViewBindingAdapters.setVisible(this.scrollView, errorState);
            ViewBindingAdapters.setVisible(this.detailsContainer, hasProgram);
            this.toolbar2.setTitle(title);
            ViewBindingAdapters.setVisible(this.appBarLayout, errorState);
            // this.channelNumber is the TextView, while channelNumber is the local String read
            // from the content state.
            TextViewBindingAdapter.setText(this.channelNumber, channelNumber);
            ViewBindingAdapters.setVisible(this.subheadingView, hasProgram);
            ViewBindingAdapters.setVisible(this.showPagesContent, errorState);
            ViewBindingAdapters.setVisible(this.titleLogo, errorState);
            TextViewBindingAdapter.setText(this.detailsTitle, title);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The drawable is set under 0xc1 and the same icon's visibility under 0xc4, so a
            // watchlist change and an updating change each touch only their own property.
            ImageViewBindingAdapter.setImageDrawable(this.watchlistIcon, watchlistDrawable);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindingAdapters.setVisible(this.watchlistIcon, watchlistUpdating);
            ViewBindingAdapters.setVisible(this.progressRing, notUpdating);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, watchButtonText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.progressBar.setProgress(watchProgress);
            ViewBindingAdapters.setVisible(this.progressBar, hasWatchProgress);
        }
    }

    private ShowPagesTvShowsBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // A localFieldCount of 5 sizes observer slots 0 to 4. Each cast fails with
        // ClassCastException if the layout puts a different view type in that slot.
        super(bindingComponent, root, 5
                , (RecyclerView) bindings[20]
                , (ImageView) bindings[8]
                , (AppBarLayout) bindings[2]
                , (ImageView) bindings[16]
                , (TextView) bindings[4]
                , (CollapsingToolbarLayout) bindings[15]
                , (TextView) bindings[19]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[14]
                , (View) bindings[21]
                , (LinearLayout) bindings[12]
                , (ImageView) bindings[1]
                , (TextView) bindings[18]
                , (TabLayout) bindings[22]
                , (TextView) bindings[5]
                , (ImageView) bindings[17]
                , (Toolbar) bindings[24]
                , (WrapContentHeightViewPager) bindings[23]
                , (Button) bindings[7]
                , (CircularProgressBar) bindings[9]
                , (ProgressBar) bindings[10]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find the tagged views in slots 0 to 13;
        // setRootTag then associates this binding with the root.
        this.rootLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[11];
        this.scrollView.setTag(null);
        this.detailsContainer = (FrameLayout) bindings[13];
        this.detailsContainer.setTag(null);
        this.toolbar2 = (Toolbar) bindings[3];
        this.toolbar2.setTag(null);
        this.watchlistIcon.setTag(null);
        this.appBarLayout.setTag(null);
        this.channelNumber.setTag(null);
        this.subheadingView.setTag(null);
        this.showPagesContent.setTag(null);
        this.titleLogo.setTag(null);
        this.detailsTitle.setTag(null);
        this.actionButton.setTag(null);
        this.progressRing.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets 0x80 and requests the first pass. If that pass runs before setViewModel, it
        // registers null in every slot, and the pass triggered by setViewModel registers the
        // model's sources.
        invalidateAll();
    }

}
