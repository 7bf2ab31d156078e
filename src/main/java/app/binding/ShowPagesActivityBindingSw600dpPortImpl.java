/*
 * Binds a show-page view model's LiveData values onto a fixed set of views for one screen layout,
 * and keeps those views in step as the values change. The constructor resolves 36 view slots from
 * the root. It hands most of them to the base binding class, keeps four containers itself, and
 * then marks everything dirty. Each LiveData registered during a bind pass reports changes through
 * onFieldChange, which sets one bit in mDirtyFlags, and setViewModel sets its own bit.
 * executeBindings takes and clears those bits, recomputes only the values whose inputs changed,
 * writes only the affected views, and finishes with any inflated header stub binding.
 */
package app.binding;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.Pair;
import kotlin.Triple;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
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

public class ShowPagesActivityBindingSw600dpPortImpl extends ShowPagesActivityBinding {

    /**
     * No included layouts are mapped, so mapBindings resolves views only by binding tag and by the
     * id table below.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slot indexes in the bindings array. Slots 25 to 35 are views found by id
     * rather than by binding tag, and the constructor reads them back at these same indexes.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ViewIds.show_pages_error_layout, 25);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_collapsing_toolbar, 26);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_channel_icon, 27);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_title_logo, 28);
        VIEWS_WITH_IDS.put(ViewIds.show_logo_watchlist_group, 29);
        VIEWS_WITH_IDS.put(ViewIds.show_logo_download_group, 30);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_subheading, 31);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_tab_layout, 32);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_view_pager, 33);
        VIEWS_WITH_IDS.put(ViewIds.more_like_this_recycler_view, 34);
        VIEWS_WITH_IDS.put(ViewIds.show_pages_cast, 35);
    }

    /**
     * Containers this layout binds that the base class has no field for. Their visibility follows
     * the content state in executeBindings.
     */
    private final LinearLayout containerLayout;
    private final FrameLayout errorFrame;
    private final NestedScrollView headerScroll;
    private final NestedScrollView moreLikeThisScroll;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Resolves the 36 view slots from root, then delegates to the private constructor, which casts
     * each slot to its view type.
     */
    public ShowPagesActivityBindingSw600dpPortImpl(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent, root, ViewDataBinding.mapBindings(
                        bindingComponent, root, 36, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Slot indexes here must agree with the layout's tags and the VIEWS_WITH_IDS table. A slot
     * holding a different view type fails with a ClassCastException at its cast.
     */
    private ShowPagesActivityBindingSw600dpPortImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 9 is the number of local observable ids, 0 to 8, that onFieldChange dispatches on.
        // Slot 35 is a ViewStub, wrapped in a proxy so its later inflation can be tracked, and two
        // base fields are passed as null.
        super(
                bindingComponent,
                root,
                9,
                (ProgressBar) bindings[10],
                (RecyclerView) bindings[34],
                (ImageView) bindings[11],
                (ImageView) bindings[12],
                (Group) bindings[30],
                (Group) bindings[29],
                (View) bindings[0],
                (CircularProgressBar) bindings[9],
                (ImageView) bindings[7],
                (TextView) bindings[17],
                (AppBarLayout) bindings[2],
                new ViewStubProxy((ViewStub) bindings[35]),
                (ImageView) bindings[27],
                (TextView) bindings[3],
                (CollapsingToolbarLayout) bindings[26],
                (TextView) bindings[16],
                (View) bindings[25],
                (TextView) bindings[5],
                null,
                (ImageView) bindings[14],
                (ImageView) bindings[13],
                (ImageView) bindings[18],
                (CircularProgressBar) bindings[24],
                (ImageView) bindings[1],
                (TextView) bindings[31],
                (TabLayout) bindings[32],
                (TextView) bindings[4],
                (ImageView) bindings[28],
                (Toolbar) bindings[19],
                null,
                (WrapContentHeightViewPager) bindings[33],
                (Button) bindings[6],
                (CircularProgressBar) bindings[8],
                (ProgressBar) bindings[15]);
        // Tags were only needed to locate views in mapBindings, so each bound view's tag is reset
        // to null, including the four containers kept in this class.
        this.progressBar.setTag(null);
        this.containerLayout = (LinearLayout) bindings[20];
        this.containerLayout.setTag(null);
        this.errorFrame = (FrameLayout) bindings[21];
        this.errorFrame.setTag(null);
        this.headerScroll = (NestedScrollView) bindings[22];
        this.headerScroll.setTag(null);
        this.moreLikeThisScroll = (NestedScrollView) bindings[23];
        this.moreLikeThisScroll.setTag(null);
        this.posterImage.setTag(null);
        this.backdropImage.setTag(null);
        this.dividerView.setTag(null);
        this.loadingSpinner.setTag(null);
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        this.appBar.setTag(null);
        // Ties the header stub to this binding so that a binding created when the stub inflates
        // belongs to this one; executeBindings forwards to it at the end of each pass.
        this.headerBinding.setContainingBinding(this);
        this.subtitleText.setTag(null);
        this.synopsisText.setTag(null);
        this.genreText.setTag(null);
        this.shareIcon.setTag(null);
        this.favoriteIcon.setTag(null);
        this.downloadIcon.setTag(null);
        this.playSpinner.setTag(null);
        this.playIcon.setTag(null);
        this.ratingText.setTag(null);
        this.toolbar.setTag(null);
        this.retryButton.setTag(null);
        this.pageSpinner.setTag(null);
        this.pageProgress.setTag(null);
        // The root tag lets the root view be mapped back to this binding, and invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any set bit, whether from a LiveData change, setViewModel or invalidateAll, means a bind
     * pass is still owed. The lock is the same one every writer of mDirtyFlags uses.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. One bit is enough because every mask that guards a view
            // write in executeBindings includes 0x800, so this bit reaches every value and every
            // write.
            mDirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object observable, int fieldId) {
        // localFieldId is the id a source was registered under with updateLiveDataRegistration,
        // and executeBindings registers ids 2 to 8. A true result asks for a rebind, while false
        // means nothing relevant changed.
        switch (localFieldId) {
            case 0:
                return onHeaderChanged(
                        (CatchupShowPagesBinding) observable, fieldId);
            case 1:
                return onStateChanged(
                        (ShowPagesBindingBase) observable, fieldId);
            case 2:
                return onIconStateChanged(
                        (MutableLiveData<Triple<Drawable, Boolean, Boolean>>) observable, fieldId);
            case 3:
                return onWatchlistChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 4:
                return onDetailsChanged(
                        (MutableLiveData<ShowPagesViewModel.ContentState>) observable, fieldId);
            case 5:
                return onLoadingChanged((MutableLiveData<Boolean>) observable, fieldId);
            case 6:
                return onSubheadingChanged((MutableLiveData<String>) observable, fieldId);
            case 7:
                return onSelectedTabChanged((MutableLiveData<Integer>) observable, fieldId);
            case 8:
                return onProgressRangeChanged(
                        (MutableLiveData<Pair<Integer, Integer>>) observable, fieldId);
        }
        // Ids outside 0 to 8 report no change.
        return false;
    }

    /**
     * Sets bit 0x1 only for a whole-object change (BindingIds._all). Any other field id is ignored
     * and returns false, so no rebind is requested; every handler below follows the same rule.
     */
    private boolean onHeaderChanged(CatchupShowPagesBinding headerBinding, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x2 under the same whole-object rule.
     */
    private boolean onStateChanged(ShowPagesBindingBase state, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 covers the download icon Triple, which feeds the drawable of shareIcon and
     * favoriteIcon and the clickability of shareIcon.
     */
    private boolean onIconStateChanged(MutableLiveData<Triple<Drawable, Boolean, Boolean>> iconState, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 covers the watchlist flag, which picks the tick or plus drawable for logoImage.
     */
    private boolean onWatchlistChanged(MutableLiveData<Boolean> selected, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 covers the content state, which drives most visibility and text in the header and
     * content areas and also gates the icon and progress steps.
     */
    private boolean onDetailsChanged(MutableLiveData<ShowPagesViewModel.ContentState> details, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 covers the value from getWatchlistUpdating, which shows logoImage and hides
     * pageSpinner, or the reverse.
     */
    private boolean onLoadingChanged(MutableLiveData<Boolean> loading, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 covers the value from getWatchButtonText, which becomes the label on retryButton.
     */
    private boolean onSubheadingChanged(MutableLiveData<String> subheading, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 covers the value from getWatchProgressLiveData, which sets the value and visibility
     * of pageProgress.
     */
    private boolean onSelectedTabChanged(MutableLiveData<Integer> selectedTab, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 covers the progress Pair. Its first value is compared against 1 and 100, and its
     * second against 0, 1 and 2, to drive progressBar, posterImage, backdropImage and
     * favoriteIcon.
     */
    private boolean onProgressRangeChanged(MutableLiveData<Pair<Integer, Integer>> progressRange, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 is in every view-writing mask, so a new view model refreshes all values. It also
     * re-points each LiveData registration at the new model's sources, or drops them when the
     * model is null.
     */
    @Override
    public void setViewModel(ShowPagesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    /**
     * Returns true only for BindingIds.viewModel; any other id is rejected without touching any
     * state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((ShowPagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    /**
     * Runs one bind pass. Source bits select which values to recompute. As values are derived,
     * higher bits are ORed into the local copy to record which branch was taken, and later steps
     * test those bits so they read only the values they need. View writes are grouped by mask at
     * the end.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set new bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once. A null view model leaves every derived value at false, 0 or null.
        ShowPagesViewModel showPages = viewModel;
        boolean progressVisible = false;
        Pair progressRange;
        boolean watchProgressStarted;
        boolean playLoading;
        Integer progressFirst;
        String watchButtonText;
        LiveData downloadIconLiveData;
        String channelNumber;
        boolean downloadIconClickable;
        boolean scrimVisible;
        boolean errorState;
        int watchProgress;
        boolean noProgram;
        String synopsis;
        VideoItem video;
        CatchupDetails details;
        boolean hasProgram;
        Triple downloadIconState;
        boolean hasCurrentDownload;
        boolean watchlistUpdating;
        boolean notWatchlistUpdating;
        int progress;
        LiveData progressLiveData;
        Drawable watchlistDrawable;
        Drawable downloadIconDrawable;

        // 0xdfc covers every LiveData bit plus 0x400 and 0x800. If none of them is set, all values
        // take their defaults and every view write at the end is skipped.
        if ((dirtyFlags & 0xdfcL) != 0) {
            long iconDirty = dirtyFlags & 0xc04L;
            if (iconDirty != 0) {
                if (showPages != null) {
                    // read viewModel.getDownloadIconLiveData()
                    downloadIconLiveData = showPages.getDownloadIconLiveData();
                } else {
                    downloadIconLiveData = null;
                }
                // Registering under id 2 routes later changes from this LiveData to
                // onIconStateChanged. A null source drops any earlier registration under that id.
                updateLiveDataRegistration(2, downloadIconLiveData);
                if (downloadIconLiveData != null) {
                    // read viewModel.getDownloadIconLiveData().getValue()
                    downloadIconState = (Triple) downloadIconLiveData.getValue();
                } else {
                    downloadIconState = null;
                }
                Boolean downloadIconThird;
                if (downloadIconState != null) {
                    // The Triple is read as follows: first is the drawable, second gates the share
                    // icon's visibility further down, and third sets its clickability.
                    downloadIconDrawable = (Drawable) downloadIconState.getFirst();
                    downloadIconThird = (Boolean) downloadIconState.getThird();
                } else {
                    downloadIconDrawable = null;
                    downloadIconThird = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing Triple leaves shareIcon
                // unclickable.
                downloadIconClickable = ViewDataBinding.safeUnbox(downloadIconThird);
                if (iconDirty != 0) {
                    dirtyFlags |= downloadIconClickable ? 0x8000000000000L : 0x4000000000000L;
                }
            } else {
                downloadIconClickable = false;
                downloadIconLiveData = null;
                downloadIconState = null;
                downloadIconDrawable = null;
            }
            long watchlistDirty = dirtyFlags & 0xc08L;
            if (watchlistDirty != 0) {
                LiveData watchlistLiveData;
                if (showPages != null) {
                    // read viewModel.getWatchlistLiveData()
                    watchlistLiveData = showPages.getWatchlistLiveData();
                } else {
                    watchlistLiveData = null;
                }
                // Registered under id 3, so watchlist changes set bit 0x8 through
                // onWatchlistChanged.
                updateLiveDataRegistration(3, watchlistLiveData);
                boolean inWatchlist = ViewDataBinding.safeUnbox(
                        watchlistLiveData != null ? (Boolean) watchlistLiveData.getValue() : null);
                if (watchlistDirty != 0) {
                    dirtyFlags |= inWatchlist ? 0x800000000L : 0x400000000L;
                }
                // For example, true gives the tick drawable, while false or a null value (unboxed
                // to false) gives the plus drawable.
                watchlistDrawable = AppCompatResources.getDrawable(logoImage.getContext(),
                        inWatchlist ? DrawableIds.watchlist_tick_icon : DrawableIds.watchlist_plus_icon);
            } else {
                watchlistDrawable = null;
            }
            // 0xd14 adds the icon and progress bits to the content mask because hasProgram from
            // the content state also gates the download-icon and progress steps below.
            if ((dirtyFlags & 0xd14L) != 0) {
                LiveData contentStateLiveData;
                if (showPages != null) {
                    // read viewModel.getContentStateLiveData()
                    contentStateLiveData = showPages.getContentStateLiveData();
                } else {
                    contentStateLiveData = null;
                }
                updateLiveDataRegistration(4, contentStateLiveData);
                ShowPagesViewModel.ContentState contentState;
                if (contentStateLiveData != null) {
                    contentState = (ShowPagesViewModel.ContentState) contentStateLiveData.getValue();
                } else {
                    contentState = null;
                }
                long contentDirty = dirtyFlags & 0xc10L;
                if (contentDirty != 0) {
                    if (contentState != null) {
                        // isErrorShown feeds errorLayout visibility. isContentVisible feeds
                        // containerLayout, appBar and playIcon. isSpinnerShown feeds playSpinner.
                        scrimVisible = contentState.isErrorShown();
                        details = contentState.getCatchUpDetails();
                        playLoading = contentState.isSpinnerShown();
                        errorState = contentState.isContentVisible();
                    } else {
                        scrimVisible = false;
                        playLoading = false;
                        errorState = false;
                        details = null;
                    }
                    ChannelMetaItem channel;
                    // Each nested read checks for null, so a missing details, channel or video
                    // yields null text rather than an exception.
                    if (details != null) {
                        channel = details.channel;
                        video = details.video;
                    } else {
                        video = null;
                        channel = null;
                    }
                    if (channel != null) {
                        channelNumber = channel.getChannelNumber();
                    } else {
                        channelNumber = null;
                    }
                    if (video != null) {
                        synopsis = video.getSynopsis();
                    } else {
                        synopsis = null;
                    }
                } else {
                    scrimVisible = false;
                    playLoading = false;
                    errorState = false;
                    video = null;
                    channelNumber = null;
                    synopsis = null;
                    details = null;
                }
                if (contentState != null) {
                    hasProgram = contentState.hasProgram();
                } else {
                    hasProgram = false;
                }
                if (contentDirty != 0) {
                    // These branch bits decide which title is read later: 0x800000 reads the
                    // program title and 0x400000 reads the video title.
                    dirtyFlags |= hasProgram ? 0x800000L : 0x400000L;
                }
                noProgram = !hasProgram;
                // With no program, 0x8000 and 0x20000 allow the icon's second value to be read
                // further down. With a program, 0x4000 and 0x10000 are set instead, and no later
                // step reads them.
                if ((dirtyFlags & 0xd14L) != 0) {
                    if (noProgram) {
                        dirtyFlags |= 0x8000L | 0x20000L;
                    } else {
                        dirtyFlags |= 0x4000L | 0x10000L;
                    }
                }
            } else {
                hasProgram = false;
                noProgram = false;
                scrimVisible = false;
                playLoading = false;
                errorState = false;
                video = null;
                channelNumber = null;
                synopsis = null;
                details = null;
            }
            // 0xd00 is the progress bit, the view model bit or the invalidate bit.
            long downloadDirty = dirtyFlags & 0xd00L;
            if (downloadDirty != 0) {
                if (showPages != null) {
                    // hasCurrentDownload is a plain call, not LiveData, so it is refreshed only
                    // when one of these bits is set.
                    hasCurrentDownload = showPages.hasCurrentDownload();
                    // read viewModel.getProgressLiveData()
                    progressLiveData = showPages.getProgressLiveData();
                } else {
                    hasCurrentDownload = false;
                    progressLiveData = null;
                }
                updateLiveDataRegistration(8, progressLiveData);
                if (downloadDirty != 0) {
                    // 0x800000000000 marks an active download; only then is the progress value
                    // compared against 100 further down.
                    dirtyFlags |= hasCurrentDownload ? 0x800000000000L : 0x400000000000L;
                }
                if (progressLiveData != null) {
                    progressRange = (Pair) progressLiveData.getValue();
                } else {
                    progressRange = null;
                }
                if (progressRange != null) {
                    progressFirst = (Integer) progressRange.getFirst();
                } else {
                    progressFirst = null;
                }
                // A null Pair or a null first value unboxes to 0.
                progress = ViewDataBinding.safeUnbox(progressFirst);
            } else {
                hasCurrentDownload = false;
                progress = 0;
                progressLiveData = null;
                progressRange = null;
                progressFirst = null;
            }
            long watchlistUpdatingDirty = dirtyFlags & 0xc20L;
            if (watchlistUpdatingDirty != 0) {
                LiveData watchlistUpdatingLiveData;
                if (showPages != null) {
                    // read viewModel.getWatchlistUpdating()
                    watchlistUpdatingLiveData = showPages.getWatchlistUpdating();
                } else {
                    watchlistUpdatingLiveData = null;
                }
                updateLiveDataRegistration(5, watchlistUpdatingLiveData);
                // When true, the view writes at the end show logoImage and hide pageSpinner; when
                // false or null, they do the reverse.
                watchlistUpdating = ViewDataBinding.safeUnbox(
                        watchlistUpdatingLiveData != null ? (Boolean) watchlistUpdatingLiveData.getValue() : null);
                if (watchlistUpdatingDirty != 0) {
                    if (watchlistUpdating) {
                        dirtyFlags |= 0x80000000000L | 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L | 0x10000000000000L;
                    }
                }
                notWatchlistUpdating = !watchlistUpdating;
            } else {
                watchlistUpdating = false;
                notWatchlistUpdating = false;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                LiveData watchButtonTextLiveData;
                if (showPages != null) {
                    // read viewModel.getWatchButtonText()
                    watchButtonTextLiveData = showPages.getWatchButtonText();
                } else {
                    watchButtonTextLiveData = null;
                }
                // Registered under id 6, so a new label sets bit 0x40 and rewrites only
                // retryButton.
                updateLiveDataRegistration(6, watchButtonTextLiveData);
                if (watchButtonTextLiveData != null) {
                    watchButtonText = (String) watchButtonTextLiveData.getValue();
                } else {
                    watchButtonText = null;
                }
            } else {
                watchButtonText = null;
            }
            long watchProgressDirty = dirtyFlags & 0xc80L;
            if (watchProgressDirty != 0) {
                LiveData watchProgressLiveData;
                if (showPages != null) {
                    // read viewModel.getWatchProgressLiveData()
                    watchProgressLiveData = showPages.getWatchProgressLiveData();
                } else {
                    watchProgressLiveData = null;
                }
                updateLiveDataRegistration(7, watchProgressLiveData);
                // For example, a value of 30 makes watchProgressStarted true, so pageProgress
                // shows 30. A null value unboxes to 0 and hides it.
                watchProgress = ViewDataBinding.safeUnbox(
                        watchProgressLiveData != null ? (Integer) watchProgressLiveData.getValue() : null);
                watchProgressStarted = watchProgress > 0;
                if (watchProgressDirty != 0) {
                    dirtyFlags |= watchProgressStarted ? 0x2000000000L : 0x1000000000L;
                }
            } else {
                watchProgressStarted = false;
                watchProgress = 0;
            }
        } else {
            // No source that the views read has changed, so every value takes its default.
            noProgram = false;
            watchlistUpdating = false;
            playLoading = false;
            notWatchlistUpdating = false;
            scrimVisible = false;
            errorState = false;
            hasProgram = false;
            watchProgressStarted = false;
            watchProgress = 0;
            downloadIconClickable = false;
            hasCurrentDownload = false;
            progress = 0;
            details = null;
            watchlistDrawable = null;
            video = null;
            channelNumber = null;
            synopsis = null;
            downloadIconLiveData = null;
            progressLiveData = null;
            watchButtonText = null;
            downloadIconState = null;
            progressFirst = null;
            progressRange = null;
            downloadIconDrawable = null;
        }
        String videoTitle;
        // Read only on the no-program branch, bit 0x400000.
        if ((dirtyFlags & 0x400000L) != 0 && video != null) {
            // read video.title
            videoTitle = video.getTitle();
        } else {
            videoTitle = null;
        }
        String programTitle;
        // The program title is read only when hasProgram set bit 0x800000.
        if ((dirtyFlags & 0x800000L) != 0) {
            ProgramItem program;
            if (details != null) {
                program = details.program;
            } else {
                program = null;
            }
            if (program != null) {
                programTitle = program.getTitle();
            } else {
                programTitle = null;
            }
        } else {
            programTitle = null;
        }
        boolean downloadIconNotSecond;
        boolean progressIncomplete;
        boolean downloadIconSecondVisible;
        // Runs when the no-program icon bits or the active-download bit are set.
        if ((dirtyFlags & 0x800000028000L) != 0) {
            if ((dirtyFlags & 0x28000L) != 0) {
                // The LiveData is fetched again here because the earlier icon block may have been
                // skipped in this pass.
                LiveData iconLiveData = showPages != null ? showPages.getDownloadIconLiveData() : downloadIconLiveData;
                updateLiveDataRegistration(2, iconLiveData);
                if (iconLiveData != null) {
                    downloadIconState = (Triple) iconLiveData.getValue();
                }
                // read viewModel.getDownloadIconLiveData().getValue().getSecond()
                boolean downloadIconSecond = ViewDataBinding.safeUnbox(
                        downloadIconState != null ? (Boolean) downloadIconState.getSecond() : null);
                // 0x20000 is set only when there is no program. The inverted second value then
                // sets 0x200000, which lets the not-started check read the progress value.
                long notSecondDirty = dirtyFlags & 0x20000L;
                if (notSecondDirty != 0) {
                    downloadIconNotSecond = !downloadIconSecond;
                    dirtyFlags |= downloadIconNotSecond ? 0x200000L : 0x100000L;
                } else {
                    downloadIconNotSecond = false;
                }
                // True only when there is no program (bit 0x8000) and the icon's second value is
                // true.
                downloadIconSecondVisible = (dirtyFlags & 0x8000L) != 0 && downloadIconSecond;
            } else {
                downloadIconSecondVisible = false;
                downloadIconNotSecond = false;
            }
            // For example, with an active download and progress Pair(40, 1), progress is 40 and
            // progressIncomplete is true; a value of 100 or more makes it false.
            if ((dirtyFlags & 0x800000000000L) != 0) {
                if (showPages != null) {
                    progressLiveData = showPages.getProgressLiveData();
                }
                updateLiveDataRegistration(8, progressLiveData);
                if (progressLiveData != null) {
                    progressRange = (Pair) progressLiveData.getValue();
                }
                if (progressRange != null) {
                    progressFirst = (Integer) progressRange.getFirst();
                }
                progress = ViewDataBinding.safeUnbox(progressFirst);
                progressIncomplete = progress < 100;
            } else {
                progressIncomplete = false;
            }
        } else {
            progressIncomplete = false;
            downloadIconSecondVisible = false;
            downloadIconNotSecond = false;
        }
        // A program on the page forces the share icon's visibility off. A true result sets
        // 0x200000000000, so the progress state code is read next.
        long noProgramDirty = dirtyFlags & 0xd14L;
        if (noProgramDirty != 0) {
            if (!noProgram) {
                downloadIconSecondVisible = false;
            }
            dirtyFlags |= downloadIconSecondVisible ? 0x200000000000L : 0x100000000000L;
        } else {
            downloadIconSecondVisible = false;
        }
        String title;
        if ((dirtyFlags & 0xc10L) != 0) {
            // For example, hasProgram true with a program titled A gives title A on both
            // ratingText and the toolbar; when hasProgram is false the video title is used
            // instead.
            title = hasProgram ? programTitle : videoTitle;
        } else {
            title = null;
        }
        long incompleteDirty = dirtyFlags & 0xd00L;
        if (incompleteDirty != 0) {
            // Without a current download, the progress-bar path is switched off whatever the
            // progress value is.
            if (!hasCurrentDownload) {
                progressIncomplete = false;
            }
            dirtyFlags |= progressIncomplete ? 0x20000000000L : 0x10000000000L;
        } else {
            progressIncomplete = false;
        }
        Integer progressSecond;
        boolean notStarted;
        boolean progressStarted;
        boolean progressStateZero;
        int progressState;
        // The progress Pair is needed when the share icon is visible (state code test), when the
        // icon's second value is false (not-started test) or when a download is incomplete
        // (started test).
        if ((dirtyFlags & 0x220000200000L) != 0) {
            progressLiveData = showPages != null ? showPages.getProgressLiveData() : progressLiveData;
            updateLiveDataRegistration(8, progressLiveData);
            if (progressLiveData != null) {
                progressRange = (Pair) progressLiveData.getValue();
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                // read viewModel.getProgressLiveData().getValue().getSecond()
                if (progressRange != null) {
                    progressSecond = (Integer) progressRange.getSecond();
                } else {
                    progressSecond = null;
                }
                progressState = ViewDataBinding.safeUnbox(progressSecond);
                progressStateZero = progressState == 0;
            } else {
                progressState = 0;
                progressStateZero = false;
                progressSecond = null;
            }
            if ((dirtyFlags & 0x20000200000L) != 0) {
                progress = ViewDataBinding.safeUnbox(
                        progressRange != null ? (Integer) progressRange.getFirst() : progressFirst);
                // For example, progress 0 with a false icon second value gives notStarted true,
                // and progress 40 with an incomplete download gives progressStarted true.
                notStarted = (dirtyFlags & 0x200000L) != 0 && progress < 1;
                progressStarted = (dirtyFlags & 0x20000000000L) != 0 && progress >= 1;
            } else {
                progressStarted = false;
                notStarted = false;
            }
        } else {
            progressStarted = false;
            progressState = 0;
            notStarted = false;
            progressSecond = null;
            progressStateZero = false;
        }
        long notSecondFlags = dirtyFlags & 0x20000L;
        if (notSecondFlags != 0) {
            // notStarted can hold only on the branch where the icon's second value is false.
            if (!downloadIconNotSecond) {
                notStarted = false;
            }
            dirtyFlags |= notStarted ? 0x200000000L : 0x100000000L;
        } else {
            notStarted = false;
        }
        long startedDirty = dirtyFlags & 0xd00L;
        if (startedDirty != 0) {
            // progressStarted therefore means an active download whose first value is from 1 to
            // 99. Its branch bits 0x80000, 0x8000000 and 0x20000000 enable the state code checks
            // below.
            if (!progressIncomplete) {
                progressStarted = false;
            }
            if (progressStarted) {
                dirtyFlags |= 0x80000L | 0x8000000L | 0x20000000L;
            } else {
                dirtyFlags |= 0x40000L | 0x4000000L | 0x10000000L;
            }
        } else {
            progressStarted = false;
        }
        long favoriteDirty = dirtyFlags & 0xd14L;
        if (favoriteDirty != 0) {
            // favoriteIcon shows only when the share icon is visible and the state code is 0; it
            // also receives the icon Triple's drawable.
            if (!downloadIconSecondVisible) {
                progressStateZero = false;
            }
            dirtyFlags |= progressStateZero ? 0x80000000L : 0x40000000L;
        } else {
            progressStateZero = false;
        }
        boolean loadingSpinnerVisible;
        if ((dirtyFlags & 0xd14L) != 0) {
            // For example, no program, an icon second value of false and progress 0 together give
            // true, which shows loadingSpinner.
            loadingSpinnerVisible = noProgram && notStarted;
        } else {
            loadingSpinnerVisible = false;
        }
        boolean progressStateOne;
        boolean progressStateTwo;
        if ((dirtyFlags & 0x28080000L) != 0) {
            LiveData rangeLiveData = showPages != null ? showPages.getProgressLiveData() : progressLiveData;
            updateLiveDataRegistration(8, rangeLiveData);
            if (rangeLiveData != null) {
                progressRange = (Pair) rangeLiveData.getValue();
            }
            // A null Pair or a null state code unboxes to 0.
            progressState = ViewDataBinding.safeUnbox(
                    progressRange != null ? (Integer) progressRange.getSecond() : progressSecond);
            if ((dirtyFlags & 0x28000000L) != 0) {
                // 0x2000 marks state 1. 0x1000 marks any other state, which switches on the
                // state-2 check below.
                progressStateOne = progressState == 1;
                if ((dirtyFlags & 0x8000000L) != 0) {
                    dirtyFlags |= progressStateOne ? 0x2000L : 0x1000L;
                }
            } else {
                progressStateOne = false;
            }
            progressStateTwo = (dirtyFlags & 0x80000L) != 0 && progressState == 2;
        } else {
            progressStateTwo = false;
            progressStateOne = false;
        }
        long imageDirty = dirtyFlags & 0xd00L;
        boolean backdropVisible;
        boolean posterVisible;
        if (imageDirty != 0) {
            // For example, a started download with state 2 shows backdropImage, state 1 shows
            // posterImage, and state 0 shows neither.
            backdropVisible = progressStarted && progressStateTwo;
            posterVisible = progressStarted && progressStateOne;
            dirtyFlags |= backdropVisible ? 0x8000000000L : 0x4000000000L;
            if ((dirtyFlags & 0xd00L) != 0) {
                dirtyFlags |= posterVisible ? 0x2000000000000L : 0x1000000000000L;
            }
        } else {
            posterVisible = false;
            backdropVisible = false;
        }
        // progress state is 1 or 2
        boolean progressActive = progressStateTwo;
        // progressActive ends true only when progressStarted set 0x8000000 and the state code is 1
        // or 2; without that bit it is forced false.
        if ((dirtyFlags & 0x1000L) != 0) {
            progressActive = progressState == 2;
        }
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (progressStateOne) {
                progressActive = true;
            }
        } else {
            progressActive = false;
        }
        long progressBarDirty = dirtyFlags & 0xd00L;
        // progressVisible keeps its initial false unless a download has started. For example,
        // Pair(40, 2) shows the bar at 40, while Pair(40, 0) hides it.
        if (progressBarDirty != 0) {
            if (progressStarted) {
                progressVisible = progressActive;
            }
            dirtyFlags |= progressVisible ? 0x2000000L : 0x1000000L;
        }
        // batch finished
        if ((dirtyFlags & 0xd00L) != 0) {
            // These progress writes share one mask, so the bar value, the bar's visibility and
            // both images change together.
            this.progressBar.setProgress(progress);
            ViewBindingAdapters.setVisible(this.progressBar, progressVisible);
            ViewBindingAdapters.setVisible(this.posterImage, posterVisible);
            ViewBindingAdapters.setVisible(this.backdropImage, backdropVisible);
        }
        // Writes driven by the content state. Visibility goes through the project's setVisible
        // adapter and text through the standard TextView adapter.
        if ((dirtyFlags & 0xc10L) != 0) {
            ViewBindingAdapters.setVisible(this.containerLayout, errorState);
            ViewBindingAdapters.setVisible(this.errorFrame, hasProgram);
            ViewBindingAdapters.setVisible(this.headerScroll, hasProgram);
            ViewBindingAdapters.setVisible(this.moreLikeThisScroll, noProgram);
            ViewBindingAdapters.setVisible(this.titleText, noProgram);
            ViewBindingAdapters.setVisible(this.appBar, errorState);
            TextViewBindingAdapter.setText(this.subtitleText, channelNumber);
            TextViewBindingAdapter.setText(this.synopsisText, synopsis);
            ViewBindingAdapters.setVisible(this.errorLayout, scrimVisible);
            ViewBindingAdapters.setVisible(this.genreText, hasProgram);
            ViewBindingAdapters.setVisible(this.downloadIcon, noProgram);
            ViewBindingAdapters.setVisible(this.playSpinner, playLoading);
            ViewBindingAdapters.setVisible(this.playIcon, errorState);
            TextViewBindingAdapter.setText(this.ratingText, title);
            // The same title string goes to ratingText and to the toolbar.
            this.toolbar.setTitle(title);
        }
        if ((dirtyFlags & 0xd14L) != 0) {
            // Both values here depend on hasProgram and the icon and progress inputs, which is why
            // they use the wider 0xd14 mask.
            ViewBindingAdapters.setVisible(this.loadingSpinner, loadingSpinnerVisible);
            ViewBindingAdapters.setVisible(this.favoriteIcon, progressStateZero);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.logoImage, watchlistDrawable);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            ViewBindingAdapters.setVisible(this.logoImage, watchlistUpdating);
            ViewBindingAdapters.setVisible(this.pageSpinner, notWatchlistUpdating);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            // Both icons receive the Triple's drawable, but only shareIcon takes the clickability.
            this.shareIcon.setClickable(downloadIconClickable);
            this.shareIcon.setImageDrawable(downloadIconDrawable);
            this.favoriteIcon.setImageDrawable(downloadIconDrawable);
        }
        if ((dirtyFlags & 0xc14L) != 0) {
            ViewBindingAdapters.setVisible(this.shareIcon, downloadIconSecondVisible);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.retryButton, watchButtonText);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // The value is written before the visibility, so the bar never becomes visible while
            // still showing the value from a previous pass.
            this.pageProgress.setProgress(watchProgress);
            ViewBindingAdapters.setVisible(this.pageProgress, watchProgressStarted);
        }
        // If the header stub has been inflated, its binding runs its pending work in this same
        // pass; before inflation getBinding returns null and this step is skipped.
        if (this.headerBinding.getBinding() != null) {
            executeBindingsOn(this.headerBinding.getBinding());
        }
    }
}
