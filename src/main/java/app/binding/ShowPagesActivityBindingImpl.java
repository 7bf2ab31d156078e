/*
 * Keeps the show-pages screen's views in step with a ShowPagesViewModel, whose LiveData values
 * drive visibility, text, images and progress. Each observed LiveData is registered under a local
 * field id from 0 to 8. When one changes, onFieldChange sets that source's bit in mDirtyFlags and
 * returns true so a rebind is scheduled; invalidateAll and setViewModel set wider bits that every
 * source mask contains. executeBindings then takes and clears the flags under the object lock and
 * recomputes only the values whose sources are dirty. While it decides which case applies, it adds
 * derived branch bits to its local copy, then writes only to views whose masks match, and finally
 * runs the binding of the inflated stub at slot 35, if there is one.
 */
package app.binding;

import androidx.annotation.Nullable;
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

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.seltetor.now.android.views.WrapContentHeightViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import app.resources3.BindingIds;
import app.resources3.DrawableIds;
import app.resources3.ViewIds;
import status.ViewBindingAdapters;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.Pair;
import kotlin.Triple;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Adds four container views that the superclass has no fields for (a linear layout, a frame layout
 * and two scroll views), plus the dirty-flag bookkeeping. Every other view is passed up to the
 * superclass constructor and used through its fields.
 */
public class ShowPagesActivityBindingImpl extends ShowPagesActivityBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for that argument and only tags
     * and the id map locate views.
     */
    private static final ViewDataBinding.IncludedLayouts sNoIncludedBinding = null;
    /**
     * Maps view ids to slots 25 to 35 of the bindings array, so mapBindings places these views by
     * id rather than by binding tag; the private constructor then reads them back at those
     * indices.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    /**
     * Holds one bit per observed source, per variable and per invalidation, and executeBindings
     * adds derived branch bits only in a local copy. Starting at -1L sets every bit, so a new
     * instance reports pending bindings until the first executeBindings clears it. Every read and
     * write of this field happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * The constructor fills these from slots 20, 19, 23 and 22 and clears their tags, and
     * executeBindings only toggles their visibility from the content state.
     */
    private final FrameLayout mLogoFrame;
    private final LinearLayout mLogoLayout;
    private final NestedScrollView mScrollBottom;
    private final NestedScrollView mScrollTop;

    static {
        sViewIdMap.put(ViewIds.show_pages_error_layout, 25);
        sViewIdMap.put(ViewIds.show_pages_collapsing_toolbar, 26);
        sViewIdMap.put(ViewIds.show_pages_channel_icon, 27);
        sViewIdMap.put(ViewIds.show_pages_title_logo, 28);
        sViewIdMap.put(ViewIds.show_logo_watchlist_group, 29);
        sViewIdMap.put(ViewIds.show_logo_download_group, 30);
        sViewIdMap.put(ViewIds.show_pages_subheading, 31);
        sViewIdMap.put(ViewIds.show_pages_description, 32);
        sViewIdMap.put(ViewIds.show_pages_view_pager, 33);
        sViewIdMap.put(ViewIds.more_like_this_recycler_view, 34);
        sViewIdMap.put(ViewIds.show_pages_cast, 35);
    }

    public ShowPagesActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Reserves 36 slots, one more than the highest index 35 used in the id map. The filled
        // array goes to the private constructor, which casts each slot to its view type.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 36, sNoIncludedBinding, sViewIdMap));
    }

    private ShowPagesActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 9 passed up is the count of local observable fields, matching ids 0 to 8 handled in
        // onFieldChange. Two view arguments are null. Slot 35 is wrapped in a ViewStubProxy so the
        // stub's layout can be inflated and bound later.
        super(bindingComponent, view, 9, (ProgressBar) bindings[10], (RecyclerView) bindings[34], (ImageView) bindings[11], (ImageView) bindings[12], (Group) bindings[30], (Group) bindings[29], (View) bindings[0], (CircularProgressBar) bindings[9], (ImageView) bindings[7], (TextView) bindings[16], (AppBarLayout) bindings[2], new ViewStubProxy((ViewStub) bindings[35]), (ImageView) bindings[27], (TextView) bindings[3], (CollapsingToolbarLayout) bindings[26], (TextView) bindings[32], (View) bindings[25], (TextView) bindings[5], null, (ImageView) bindings[14], (ImageView) bindings[13], (ImageView) bindings[17], (CircularProgressBar) bindings[24], (ImageView) bindings[1], (TextView) bindings[31], (TabLayout) bindings[21], (TextView) bindings[4], (ImageView) bindings[28], (Toolbar) bindings[18], null, (WrapContentHeightViewPager) bindings[33], (Button) bindings[6], (CircularProgressBar) bindings[8], (ProgressBar) bindings[15]);
        // Clearing each tag removes the binding marker that mapBindings used to find the view, so
        // the tag is free again for other use.
        this.progressBar.setTag(null);
        this.mLogoLayout = (LinearLayout) bindings[19];
        this.mLogoLayout.setTag(null);
        this.mLogoFrame = (FrameLayout) bindings[20];
        this.mLogoFrame.setTag(null);
        this.mScrollTop = (NestedScrollView) bindings[22];
        this.mScrollTop.setTag(null);
        this.mScrollBottom = (NestedScrollView) bindings[23];
        this.mScrollBottom.setTag(null);
        this.posterImage.setTag(null);
        this.backdropImage.setTag(null);
        this.dividerView.setTag(null);
        this.loadingSpinner.setTag(null);
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        this.appBar.setTag(null);
        // Links the stub's binding, once inflated, back to this binding as its container.
        this.headerBinding.setContainingBinding(this);
        this.subtitleText.setTag(null);
        this.genreText.setTag(null);
        this.shareIcon.setTag(null);
        this.favoriteIcon.setTag(null);
        this.downloadIcon.setTag(null);
        this.playSpinner.setTag(null);
        this.playIcon.setTag(null);
        this.tabLayout.setTag(null);
        this.ratingText.setTag(null);
        this.toolbar.setTag(null);
        this.retryButton.setTag(null);
        this.pageSpinner.setTag(null);
        this.pageProgress.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then marks everything dirty
        // and requests the first rebind, so the views are filled even before a view model is set;
        // with a null view model every value falls back to false, 0 or null.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = onChangeStateModel((CatchupShowPagesBinding) object, fieldId);
                break;
            case 1:
                changed = onChangeViewModelState((ShowPagesBindingBase) object, fieldId);
                break;
            case 2:
                changed = onChangeIconState((MutableLiveData) object, fieldId);
                break;
            case 3:
                changed = onChangeWatchlistFlag((MutableLiveData) object, fieldId);
                break;
            case 4:
                changed = onChangeDetailsState((MutableLiveData) object, fieldId);
                break;
            case 5:
                changed = onChangeDownloadFlag((MutableLiveData) object, fieldId);
                break;
            case 6:
                changed = onChangeTextLiveData((MutableLiveData) object, fieldId);
                break;
            case 7:
                changed = onChangeIntegerLiveData((MutableLiveData) object, fieldId);
                break;
            case 8:
                changed = onChangeProgressPair((MutableLiveData) object, fieldId);
                break;
            default:
                return false;
        }
        return changed;
    }

    private boolean onChangeIconState(MutableLiveData<Triple<Drawable, Boolean, Boolean>> change, int fieldId) {
        // Only whole-value notifications mark the field dirty; LiveData changes arrive with
        // BindingIds._all.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            // Bit 4 appears in masks 0xc04, 0xd14 and 0xc14, so a new icon triple updates the
            // drawable, clickability and visibility of shareIcon and favoriteIcon and the loading
            // spinner.
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeWatchlistFlag(MutableLiveData<Boolean> change, int fieldId) {
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            // Bit 8 is tested only by mask 0xc08, so a watchlist change recomputes just the
            // drawable on logoImage.
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeDetailsState(MutableLiveData<ShowPagesViewModel.ContentState> change, int fieldId) {
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            // Bit 16 is in masks 0xc10 and 0xd14. The content state therefore drives the layout
            // visibilities and titles, and through hasProgram it also drives the share, favorite
            // and loading-spinner logic.
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onChangeDownloadFlag(MutableLiveData<Boolean> change, int fieldId) {
        // executeBindings registers local id 5 with getWatchlistUpdating. Bit 32 falls under mask
        // 0xc20, which switches between logoImage and pageSpinner.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onChangeTextLiveData(MutableLiveData<String> change, int fieldId) {
        // Local id 6 is the watch-button text LiveData. Bit 64, under mask 0xc40, rewrites only
        // retryButton's text.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeIntegerLiveData(MutableLiveData<Integer> change, int fieldId) {
        // Local id 7 is the watch-progress LiveData. Bit 128, under mask 0xc80, updates
        // pageProgress's value and visibility.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onChangeProgressPair(MutableLiveData<Pair<Integer, Integer>> change, int fieldId) {
        // Local id 8 is the progress pair. Bit 256 sits in masks 0xd00 and 0xd14, so a change
        // reaches progressBar, posterImage, backdropImage, the loading spinner and favoriteIcon,
        // but not the views under 0xc10.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onChangeStateModel(CatchupShowPagesBinding change, int fieldId) {
        // Follows the same check-then-mark pattern as the LiveData handlers, for local id 0 and
        // bit 1.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeViewModelState(ShowPagesBindingBase change, int fieldId) {
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ShowPagesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    // Each dirty-flag bit marks an observed source or an intermediate result; only the views
    // whose inputs changed are updated.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((ShowPagesViewModel) variable);
        }
        else {
            // Any id other than viewModel is reported as not handled and changes nothing.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Works in three stages. First it reads the dirty sources, then it derives booleans while
     * OR-ing branch bits into the local dirtyFlags, and last it writes only to views whose masks
     * match. Example: if only the progress pair changed, dirtyFlags is 0x100. The reads under
     * 0xd14 and 0xd00 run, the icon, watchlist, text and watch-progress reads are skipped, and
     * only the 0xd00 and 0xd14 view writes happen.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a change that arrives while views are being
            // written sets fresh bits for the next pass. Without this, that change would be lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // A null view model is allowed. Each read below then yields null, registrations are
        // replaced with null, and values unbox to false or 0.
        ShowPagesViewModel stateModel = this.viewModel;
        boolean progressBarVisible = false;
        CatchupDetails catchupDetails;
        boolean contentVisible;
        boolean watchProgressVisible;
        String channelNumber;
        boolean loading;
        boolean downloadEnabled;
        int watchProgress;
        Integer downloadProgressValue;
        Triple iconStateValue;
        boolean notProgram;
        boolean program;
        boolean error;
        String buttonText;
        LiveData iconState;
        Pair downloadPair;
        boolean watchlistNotReady;
        boolean shareClickable;
        int downloadProgress;
        LiveData downloadData;
        boolean watchlistReady;
        Drawable watchlistDrawable;
        Drawable iconDrawable;
        // 0xdfc is the union of the masks tested inside this block, so the whole read stage is
        // skipped when none of its sources is dirty.
        if ((0xdfcL & dirtyFlags) != 0L) {
            long iconDirty = dirtyFlags & 0xc04L;
            if (iconDirty != 0L) {
                if (stateModel != null) {
                    // Registering under id 2 routes later changes of this LiveData to
                    // onChangeIconState. The triple's first value is the drawable and its third is
                    // the clickable flag; its second is read further down for visibility.
                    iconState = stateModel.getDownloadIconLiveData();
                } else {
                    iconState = null;
                }
                updateLiveDataRegistration(2, iconState);
                if (iconState != null) {
                    iconStateValue = (Triple) iconState.getValue();
                } else {
                    iconStateValue = null;
                }
                Boolean clickable;
                if (iconStateValue != null) {
                    iconDrawable = (Drawable) iconStateValue.getFirst();
                    clickable = (Boolean) iconStateValue.getThird();
                } else {
                    iconDrawable = null;
                    clickable = null;
                }
                // safeUnbox turns a missing triple or a null third value into false, so shareIcon
                // stays unclickable until a value exists.
                shareClickable = ViewDataBinding.safeUnbox(clickable);
                if (iconDirty != 0L) {
                    dirtyFlags |= shareClickable ? 9007199254740992L : 4503599627370496L;
                }
            } else {
                shareClickable = false;
                iconState = null;
                iconStateValue = null;
                iconDrawable = null;
            }
            long watchlistDirty = dirtyFlags & 0xc08L;
            if (watchlistDirty != 0L) {
                LiveData inWatchlistData;
                if (stateModel != null) {
                    inWatchlistData = stateModel.getWatchlistLiveData();
                } else {
                    inWatchlistData = null;
                }
                updateLiveDataRegistration(3, inWatchlistData);
                // A null LiveData or null value unboxes to false and selects watchlist_plus_icon,
                // while true selects watchlist_tick_icon, resolved with logoImage's context.
                boolean inWatchlist = ViewDataBinding.safeUnbox(inWatchlistData != null ? (Boolean) inWatchlistData.getValue() : null);
                if (watchlistDirty != 0L) {
                    dirtyFlags |= inWatchlist ? 35184372088832L : 17592186044416L;
                }
                watchlistDrawable = AppCompatResources.getDrawable(this.logoImage.getContext(), inWatchlist ? DrawableIds.watchlist_tick_icon : DrawableIds.watchlist_plus_icon);
            } else {
                watchlistDrawable = null;
            }
            // The content state is reread when details, icon or progress change, because
            // hasProgram feeds the share, favorite and loading-spinner decisions that those
            // sources also affect.
            if ((dirtyFlags & 0xd14L) != 0L) {
                LiveData contentStateData;
                if (stateModel != null) {
                    contentStateData = stateModel.getContentStateLiveData();
                } else {
                    contentStateData = null;
                }
                updateLiveDataRegistration(4, contentStateData);
                ShowPagesViewModel.ContentState contentState;
                if (contentStateData != null) {
                    contentState = (ShowPagesViewModel.ContentState) contentStateData.getValue();
                } else {
                    contentState = null;
                }
                // The detailed fields are needed only by the views under mask 0xc10. For a change
                // from icon or progress alone, they stay at their defaults.
                long detailsDirty = dirtyFlags & 0xc10L;
                if (detailsDirty != 0L) {
                    if (contentState != null) {
                        error = contentState.isErrorShown();
                        catchupDetails = contentState.getCatchUpDetails();
                        loading = contentState.isSpinnerShown();
                        contentVisible = contentState.isContentVisible();
                    } else {
                        error = false;
                        loading = false;
                        contentVisible = false;
                        catchupDetails = null;
                    }
                    ChannelMetaItem channel;
                    // A missing details object or channel leaves channelNumber null, and the null
                    // value is then written to subtitleText.
                    if (catchupDetails != null) {
                        channel = catchupDetails.channel;
                    } else {
                        channel = null;
                    }
                    if (channel != null) {
                        channelNumber = channel.getChannelNumber();
                    } else {
                        channelNumber = null;
                    }
                } else {
                    error = false;
                    loading = false;
                    contentVisible = false;
                    channelNumber = null;
                    catchupDetails = null;
                }
                if (contentState != null) {
                    program = contentState.hasProgram();
                } else {
                    program = false;
                }
                // These branch bits choose which title is looked up later: 0x200000 for a program
                // and 0x100000 otherwise, so only one of the two title reads runs.
                if (detailsDirty != 0L) {
                    if (program) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // A null content state gives program false and notProgram true, so the views tied
                // to notProgram are the ones shown in that case.
                notProgram = !program;
                if ((dirtyFlags & 0xd14L) != 0L) {
                    // 0x8000 and 0x20000 enable the share-icon and icon-hidden computations, which
                    // apply only when there is no program.
                    if (notProgram) {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x20000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                    }
                }
            } else {
                program = false;
                notProgram = false;
                error = false;
                loading = false;
                contentVisible = false;
                channelNumber = null;
                catchupDetails = null;
            }
            long downloadDirty = dirtyFlags & 0xd00L;
            // Mask 0xd00 covers the progress pair. hasCurrentDownload selects branch bit
            // 0x200000000, which later allows the pair's second value to be read as the download
            // state.
            if (downloadDirty != 0L) {
                if (stateModel != null) {
                    downloadEnabled = stateModel.hasCurrentDownload();
                    downloadData = stateModel.getProgressLiveData();
                } else {
                    downloadEnabled = false;
                    downloadData = null;
                }
                updateLiveDataRegistration(8, downloadData);
                if (downloadDirty != 0L) {
                    if (downloadEnabled) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // The pair's first value is the progress written to progressBar. A null LiveData,
                // pair or value becomes 0.
                if (downloadData != null) {
                    downloadPair = (Pair) downloadData.getValue();
                } else {
                    downloadPair = null;
                }
                if (downloadPair != null) {
                    downloadProgressValue = (Integer) downloadPair.getFirst();
                } else {
                    downloadProgressValue = null;
                }
                downloadProgress = ViewDataBinding.safeUnbox(downloadProgressValue);
            } else {
                downloadEnabled = false;
                downloadProgress = 0;
                downloadData = null;
                downloadPair = null;
                downloadProgressValue = null;
            }
            long watchlistReadyDirty = dirtyFlags & 0xc20L;
            if (watchlistReadyDirty != 0L) {
                LiveData watchlistReadyData;
                if (stateModel != null) {
                    watchlistReadyData = stateModel.getWatchlistUpdating();
                } else {
                    watchlistReadyData = null;
                }
                updateLiveDataRegistration(5, watchlistReadyData);
                // A true value shows logoImage and hides pageSpinner, a false or null value does
                // the opposite, and watchlistNotReady is the negation kept for pageSpinner.
                watchlistReady = ViewDataBinding.safeUnbox(watchlistReadyData != null ? (Boolean) watchlistReadyData.getValue() : null);
                if (watchlistReadyDirty != 0L) {
                    if (watchlistReady) {
                        dirtyFlags = dirtyFlags | 0x2000000000000L | 36028797018963968L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000000000000L | 18014398509481984L;
                    }
                }
                watchlistNotReady = !watchlistReady;
            } else {
                watchlistReady = false;
                watchlistNotReady = false;
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                LiveData buttonTextData;
                if (stateModel != null) {
                    buttonTextData = stateModel.getWatchButtonText();
                } else {
                    buttonTextData = null;
                }
                updateLiveDataRegistration(6, buttonTextData);
                if (buttonTextData != null) {
                    buttonText = (String) buttonTextData.getValue();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
            long watchProgressDirty = dirtyFlags & 0xc80L;
            if (watchProgressDirty != 0L) {
                LiveData watchProgressData;
                if (stateModel != null) {
                    watchProgressData = stateModel.getWatchProgressLiveData();
                } else {
                    watchProgressData = null;
                }
                updateLiveDataRegistration(7, watchProgressData);
                // A value of 0 or less, including null, hides pageProgress. For example, 35 shows
                // it with progress 35.
                watchProgress = ViewDataBinding.safeUnbox(watchProgressData != null ? (Integer) watchProgressData.getValue() : null);
                watchProgressVisible = watchProgress > 0;
                if (watchProgressDirty != 0L) {
                    dirtyFlags |= watchProgressVisible ? 140737488355328L : 70368744177664L;
                }
            } else {
                watchProgressVisible = false;
                watchProgress = 0;
            }
        } else {
            // Nothing under 0xdfc is dirty here. Every view write below is guarded by a mask
            // inside 0xdfc, so none of these defaults reach a view; only the stub binding still
            // runs.
            watchlistReady = false;
            contentVisible = false;
            watchlistNotReady = false;
            loading = false;
            notProgram = false;
            error = false;
            shareClickable = false;
            program = false;
            watchProgressVisible = false;
            watchProgress = 0;
            downloadEnabled = false;
            downloadProgress = 0;
            iconDrawable = null;
            watchlistDrawable = null;
            channelNumber = null;
            catchupDetails = null;
            downloadData = null;
            downloadPair = null;
            iconState = null;
            iconStateValue = null;
            buttonText = null;
            downloadProgressValue = null;
        }
        String videoTitle;
        // Only the title branch chosen above is read. A null details object, video, program item
        // or title gives a null title.
        if ((dirtyFlags & 0x100000L) != 0L) {
            VideoItem video;
            if (catchupDetails != null) {
                video = catchupDetails.video;
            } else {
                video = null;
            }
            if (video != null) {
                videoTitle = video.getTitle();
            } else {
                videoTitle = null;
            }
        } else {
            videoTitle = null;
        }
        String programTitle;
        if ((dirtyFlags & 0x200000L) != 0L) {
            ProgramItem programItem;
            if (catchupDetails != null) {
                programItem = catchupDetails.program;
            } else {
                programItem = null;
            }
            if (programItem != null) {
                programTitle = programItem.getTitle();
            } else {
                programTitle = null;
            }
        } else {
            programTitle = null;
        }
        Integer downloadStateValue;
        boolean iconHidden;
        boolean downloadStateKnown;
        boolean shareIconVisible;
        int downloadState;
        // 0x200028000 joins the no-program bits (0x8000, 0x20000) with the current-download bit.
        // The LiveData are fetched again here because the first stage only read what its own masks
        // required.
        if ((dirtyFlags & 0x200028000L) != 0L) {
            if ((dirtyFlags & 0x28000L) != 0L) {
                if (stateModel != null) {
                    iconState = stateModel.getDownloadIconLiveData();
                }
                updateLiveDataRegistration(2, iconState);
                if (iconState != null) {
                    iconStateValue = (Triple) iconState.getValue();
                }
                // The triple's second value decides visibility. A null triple or null value counts
                // as false, which makes iconHidden true.
                boolean iconVisible = ViewDataBinding.safeUnbox(iconStateValue != null ? (Boolean) iconStateValue.getSecond() : null);
                long hiddenDirty = dirtyFlags & 0x20000L;
                if (hiddenDirty != 0L) {
                    iconHidden = !iconVisible;
                    if (hiddenDirty != 0L) {
                        // Bit 524288 (0x80000) marks the icon as hidden and later allows the
                        // not-started check on the progress value.
                        dirtyFlags |= iconHidden ? 524288L : 262144L;
                    }
                } else {
                    iconHidden = false;
                }
                // The share icon can show only when there is no program and the triple's second
                // value is true.
                if ((dirtyFlags & 0x8000L) != 0L && iconVisible) {
                    shareIconVisible = true;
                } else {
                    shareIconVisible = false;
                }
            } else {
                shareIconVisible = false;
                iconHidden = false;
            }
            if ((dirtyFlags & 0x200000000L) != 0L) {
                if (stateModel != null) {
                    downloadData = stateModel.getProgressLiveData();
                }
                updateLiveDataRegistration(8, downloadData);
                if (downloadData != null) {
                    downloadPair = (Pair) downloadData.getValue();
                }
                if (downloadPair != null) {
                    downloadStateValue = (Integer) downloadPair.getSecond();
                } else {
                    downloadStateValue = null;
                }
                // A second value of -1 counts as an unknown state. A null value unboxes to 0,
                // which counts as known.
                downloadState = ViewDataBinding.safeUnbox(downloadStateValue);
                downloadStateKnown = downloadState != -1;
            } else {
                downloadStateKnown = false;
                downloadStateValue = null;
                downloadState = 0;
            }
        } else {
            downloadState = 0;
            downloadStateKnown = false;
            shareIconVisible = false;
            iconHidden = false;
            downloadStateValue = null;
        }
        long shareDirty = dirtyFlags & 0xd14L;
        if (shareDirty != 0L) {
            // Having a program always hides the share icon. When the icon would show, bit
            // 0x8000000000000 enables the state-0 check that controls favoriteIcon.
            if (!notProgram) {
                shareIconVisible = false;
            }
            if (shareDirty != 0L) {
                if (shareIconVisible) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
        } else {
            shareIconVisible = false;
        }
        String title;
        if ((dirtyFlags & 0xc10L) != 0L) {
            // Example: if hasProgram is true, title is the program item's title, and otherwise it
            // is the video's title. The same string goes to ratingText and to the toolbar title.
            title = program ? programTitle : videoTitle;
        } else {
            title = null;
        }
        long stateKnownDirty = dirtyFlags & 0xd00L;
        if (stateKnownDirty != 0L) {
            // Without a current download the state is treated as unknown. That sets 0x4000000000
            // instead of 0x8000000000 and skips the incomplete check.
            if (!downloadEnabled) {
                downloadStateKnown = false;
            }
            if (stateKnownDirty != 0L) {
                if (downloadStateKnown) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        } else {
            downloadStateKnown = false;
        }
        boolean downloadIncomplete;
        boolean downloadNotStarted;
        boolean downloadIdle;
        // 0x8008000080000 joins the three branches that need the pair again: the share icon being
        // visible (state check), a known state (incomplete check) and a hidden icon (not-started
        // check).
        if ((dirtyFlags & 0x8008000080000L) != 0L) {
            downloadData = stateModel != null ? stateModel.getProgressLiveData() : downloadData;
            updateLiveDataRegistration(8, downloadData);
            if (downloadData != null) {
                downloadPair = (Pair) downloadData.getValue();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0L) {
                if (downloadPair != null) {
                    downloadStateValue = (Integer) downloadPair.getSecond();
                }
                downloadState = ViewDataBinding.safeUnbox(downloadStateValue);
                // A state of 0 leads toward favoriteIcon being visible, but it is cleared below
                // unless the share icon is visible.
                downloadIdle = downloadState == 0;
            } else {
                downloadIdle = false;
            }
            if ((dirtyFlags & 0x8000080000L) != 0L) {
                downloadProgress = ViewDataBinding.safeUnbox(downloadPair != null ? (Integer) downloadPair.getFirst() : downloadProgressValue);
                // With the icon hidden, progress below 1 counts as not started.
                if ((dirtyFlags & 0x80000L) != 0L && downloadProgress < 1) {
                    downloadNotStarted = true;
                } else {
                    downloadNotStarted = false;
                }
                if ((dirtyFlags & 0x8000000000L) != 0L) {
                    // Progress below 100 counts as incomplete. At 100 or more, progressBar,
                    // posterImage and backdropImage all end up hidden.
                    downloadIncomplete = downloadProgress < 100;
                } else {
                    downloadIncomplete = false;
                }
            } else {
                downloadNotStarted = false;
                downloadIncomplete = false;
            }
        } else {
            downloadNotStarted = false;
            downloadIncomplete = false;
            downloadIdle = false;
        }
        long notStartedDirty = dirtyFlags & 0x20000L;
        if (notStartedDirty != 0L) {
            // Not-started holds only while the icon is hidden, and that needs the no-program bit
            // 0x20000.
            if (!iconHidden) {
                downloadNotStarted = false;
            }
            if (notStartedDirty != 0L) {
                dirtyFlags |= downloadNotStarted ? 536870912L : 268435456L;
            }
        } else {
            downloadNotStarted = false;
        }
        long incompleteDirty = dirtyFlags & 0xd00L;
        if (incompleteDirty != 0L) {
            // Incomplete holds only for a known state. For example, state -1 with progress 40
            // gives false, which sets 0x10000000000 instead of 0x20000000000.
            if (!downloadStateKnown) {
                downloadIncomplete = false;
            }
            if (incompleteDirty != 0L) {
                dirtyFlags |= downloadIncomplete ? 2199023255552L : 1099511627776L;
            }
        } else {
            downloadIncomplete = false;
        }
        long idleDirty = dirtyFlags & 0xd14L;
        if (idleDirty != 0L) {
            // favoriteIcon shows only when the share icon would show and the state is 0.
            if (!shareIconVisible) {
                downloadIdle = false;
            }
            if (idleDirty != 0L) {
                dirtyFlags |= downloadIdle ? 8388608L : 4194304L;
            }
        } else {
            downloadIdle = false;
        }
        boolean loadingSpinnerVisible;
        if ((dirtyFlags & 0xd14L) != 0L) {
            // The loading spinner shows only when there is no program, the icon is hidden and
            // progress is below 1. For example, progress 0 with a false second value shows it.
            loadingSpinnerVisible = !notProgram ? false : downloadNotStarted;
        } else {
            loadingSpinnerVisible = false;
        }
        boolean downloadInProgress;
        // 0x20000000000 is the incomplete bit set just above. With progress of at least 1, the
        // download counts as in progress; for example, 40 qualifies and 0 does not.
        if ((dirtyFlags & 0x20000000000L) != 0L && downloadProgress >= 1) {
            downloadInProgress = true;
        } else {
            downloadInProgress = false;
        }
        long inProgressDirty = dirtyFlags & 0xd00L;
        if (inProgressDirty != 0L) {
            if (!downloadIncomplete) {
                downloadInProgress = false;
            }
            if (inProgressDirty != 0L) {
                if (downloadInProgress) {
                    // In-progress sets 0x2000000 and 0x80000000000, which enable the
                    // state-equals-1 and state-equals-2 checks below. The 0x1000000 group marks
                    // the opposite case.
                    dirtyFlags = dirtyFlags | 0x2000000L | 0x2000000000L | 8796093022208L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000000L | 0x1000000000L | 4398046511104L;
                }
            }
        } else {
            downloadInProgress = false;
        }
        boolean downloadStateIsOne;
        boolean downloadStateIsTwo;
        if ((dirtyFlags & 0x82002000000L) != 0L) {
            LiveData progressData = stateModel != null ? stateModel.getProgressLiveData() : downloadData;
            updateLiveDataRegistration(8, progressData);
            if (progressData != null) {
                downloadPair = (Pair) progressData.getValue();
            }
            // Example: progress 40 with state 1 gives downloadStateIsOne true. State 2 sets 4096
            // instead, and with 0x80000000000 set it gives downloadStateIsTwo true.
            downloadState = ViewDataBinding.safeUnbox(downloadPair != null ? (Integer) downloadPair.getSecond() : downloadStateValue);
            if ((dirtyFlags & 0x2002000000L) != 0L) {
                downloadStateIsOne = downloadState == 1;
                if ((dirtyFlags & 0x2000000L) != 0L) {
                    dirtyFlags |= downloadStateIsOne ? 8192L : 4096L;
                }
            } else {
                downloadStateIsOne = false;
            }
            if ((dirtyFlags & 0x80000000000L) != 0L && downloadState == 2) {
                downloadStateIsTwo = true;
            } else {
                downloadStateIsTwo = false;
            }
        } else {
            downloadStateIsTwo = false;
            downloadStateIsOne = false;
        }
        long posterDirty = dirtyFlags & 0xd00L;
        boolean posterVisible;
        boolean backdropVisible;
        if (posterDirty != 0L) {
            // posterImage shows for state 1 and backdropImage for state 2, both only while in
            // progress. Any other state hides both.
            posterVisible = downloadInProgress ? downloadStateIsOne : false;
            backdropVisible = downloadInProgress ? downloadStateIsTwo : false;
            if (posterDirty != 0L) {
                dirtyFlags |= posterVisible ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0xd00L) != 0L) {
                dirtyFlags |= backdropVisible ? 2147483648L : 1073741824L;
            }
        } else {
            posterVisible = false;
            backdropVisible = false;
        }
        // downloadStateIsTwo is reused here. With 4096 set (state not 1) it becomes state == 2,
        // and while in progress a state of 1 also makes it true, so from here on it means state 1
        // or 2.
        if ((dirtyFlags & 0x1000L) != 0L) {
            downloadStateIsTwo = downloadState == 2;
        }
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (downloadStateIsOne) {
                downloadStateIsTwo = true;
            }
        } else {
            downloadStateIsTwo = false;
        }
        long progressBarDirty = dirtyFlags & 0xd00L;
        if (progressBarDirty != 0L) {
            // progressBar shows while in progress with state 1 or 2. At progress 100 it is hidden
            // even for those states, because downloadInProgress is then false.
            if (downloadInProgress) {
                progressBarVisible = downloadStateIsTwo;
            }
            if (progressBarDirty != 0L) {
                dirtyFlags |= progressBarVisible ? 34359738368L : 17179869184L;
            }
        }
        if ((dirtyFlags & 0xd00L) != 0L) {
            // The progress value is written before visibility is decided, whether or not the bar
            // ends up shown.
            this.progressBar.setProgress(downloadProgress);
            ViewBindingAdapters.setVisible(this.progressBar, progressBarVisible);
            ViewBindingAdapters.setVisible(this.posterImage, posterVisible);
            ViewBindingAdapters.setVisible(this.backdropImage, backdropVisible);
        }
        if ((dirtyFlags & 0xc10L) != 0L) {
            // These views depend only on the content state, so they run under 0xc10. program
            // toggles the frame, top scroll view, genre text and tabs, while notProgram toggles
            // the bottom scroll view, title text and download icon.
            ViewBindingAdapters.setVisible(this.mLogoLayout, contentVisible);
            ViewBindingAdapters.setVisible(this.mLogoFrame, program);
            ViewBindingAdapters.setVisible(this.mScrollTop, program);
            ViewBindingAdapters.setVisible(this.mScrollBottom, notProgram);
            ViewBindingAdapters.setVisible(this.titleText, notProgram);
            ViewBindingAdapters.setVisible(this.appBar, contentVisible);
            TextViewBindingAdapter.setText(this.subtitleText, channelNumber);
            ViewBindingAdapters.setVisible(this.errorLayout, error);
            ViewBindingAdapters.setVisible(this.genreText, program);
            ViewBindingAdapters.setVisible(this.downloadIcon, notProgram);
            ViewBindingAdapters.setVisible(this.playSpinner, loading);
            ViewBindingAdapters.setVisible(this.playIcon, contentVisible);
            ViewBindingAdapters.setVisible(this.tabLayout, program);
            TextViewBindingAdapter.setText(this.ratingText, title);
            this.toolbar.setTitle(title);
        }
        if ((dirtyFlags & 0xd14L) != 0L) {
            // Both views combine icon, details and progress inputs, so they use the wider 0xd14
            // mask.
            ViewBindingAdapters.setVisible(this.loadingSpinner, loadingSpinnerVisible);
            ViewBindingAdapters.setVisible(this.favoriteIcon, downloadIdle);
        }
        if ((dirtyFlags & 0xc08L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.logoImage, watchlistDrawable);
        }
        if ((0xc20L & dirtyFlags) != 0L) {
            // Inside this mask the two booleans are always opposite, so exactly one of logoImage
            // and pageSpinner is visible.
            ViewBindingAdapters.setVisible(this.logoImage, watchlistReady);
            ViewBindingAdapters.setVisible(this.pageSpinner, watchlistNotReady);
        }
        if ((dirtyFlags & 0xc04L) != 0L) {
            // Both icons share the triple's drawable, but only shareIcon takes the clickable flag.
            this.shareIcon.setClickable(shareClickable);
            this.shareIcon.setImageDrawable(iconDrawable);
            this.favoriteIcon.setImageDrawable(iconDrawable);
        }
        if ((0xc14L & dirtyFlags) != 0L) {
            // 0xc14 leaves out the progress bits because shareIconVisible depends only on the
            // triple and the content state.
            ViewBindingAdapters.setVisible(this.shareIcon, shareIconVisible);
        }
        if ((0xc40L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.retryButton, buttonText);
        }
        if ((dirtyFlags & 0xc80L) != 0L) {
            this.pageProgress.setProgress(watchProgress);
            ViewBindingAdapters.setVisible(this.pageProgress, watchProgressVisible);
        }
        // The stub's binding exists only after it is inflated. Until then nothing is bound for it,
        // and afterwards it is run on every pass regardless of the flags.
        if (this.headerBinding.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.headerBinding.getBinding());
        }
    }
}
