/*
 * Binds a ShowPagesViewModel to the catchup show-page layout, pushing values from seven of its
 * LiveData objects into texts, images, progress bars and view visibility. Each LiveData is
 * registered under a local field id from 0 to 6. onFieldChange turns a change on field n into
 * dirty bit 1 << n, setViewModel sets bit 0x100 and invalidateAll sets bit 0x200, and each of
 * these leads to a rebind request. executeBindings later takes and clears the bits, rereads only
 * the LiveData those bits make relevant, derives combined visibility rules, and writes only the
 * views whose inputs changed. After construction, every access to the dirty-flag field happens
 * inside synchronized(this).
 */
package app.binding;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.BindingIds;
import app.resources3.DrawableIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import kotlin.Pair;
import kotlin.Triple;
import status.ViewBindingAdapters;

public class ShowPagesBinding extends CatchupShowPagesBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Gives eight views, found by id, the slots 18 to 25 of the 26-slot array that mapBindings
     * fills. Slots 0 to 17 come from the layout's binding tags, which is why the constructor
     * clears the tags of those eighteen views afterwards.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.show_pages_spotlight_background_image, 18);
        viewIdMap.put(ViewIds.more_like_this_recycler_view, 19);
        viewIdMap.put(ViewIds.show_pages_collapsing_toolbar, 20);
        viewIdMap.put(ViewIds.show_pages_channel_icon, 21);
        viewIdMap.put(ViewIds.show_pages_title_logo, 22);
        viewIdMap.put(ViewIds.show_pages_subheading, 23);
        viewIdMap.put(ViewIds.show_pages_movies_share_button, 24);
        viewIdMap.put(ViewIds.show_pages_left_spiral_view, 25);
    }

    /**
     * Slots 0 and 1 are not passed to the superclass constructor, so this class keeps them itself.
     * scrollView's visibility is bound in executeBindings; rootLayout only has its tag cleared.
     */
    private final NestedScrollView scrollView;
    private final ConstraintLayout rootLayout;

    // Bits 0-6 mark changed LiveData fields, bit 8 a new view model, bit 9 a full rebind.
    private long dirtyFlags = -1;

    /**
     * 26 is the array size mapBindings fills, one more than the highest slot, 25, used in
     * viewIdMap.
     */
    public ShowPagesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap));
    }


    /**
     * Passes 7 as the local field count, one for each observed LiveData id from 0 to 6. Each slot
     * is cast to the view type the superclass expects, so a layout holding a different view type
     * in a slot fails here with ClassCastException.
     */
    private ShowPagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
                , (ProgressBar) bindings[9]
                , (RecyclerView) bindings[19]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (CircularProgressBar) bindings[8]
                , (ImageView) bindings[6]
                , (TextView) bindings[16]
                , (AppBarLayout) bindings[2]
                , (ImageView) bindings[21]
                , (TextView) bindings[3]
                , (CollapsingToolbarLayout) bindings[20]
                , (TextView) bindings[15]
                , (View) bindings[25]
                , (ImageView) bindings[13]
                , (ImageView) bindings[12]
                , (ImageView) bindings[24]
                , (ImageView) bindings[18]
                , (TextView) bindings[23]
                , (TextView) bindings[4]
                , (ImageView) bindings[22]
                , (Toolbar) bindings[17]
                , (Button) bindings[5]
                , (CircularProgressBar) bindings[7]
                , (ProgressBar) bindings[14]
        );
        // Clears the binding tags that mapBindings used to locate views. setRootTag then stores
        // this binding on root, and invalidateAll schedules the first full bind.
        progressBar.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        scrollView = (NestedScrollView) bindings[1];
        scrollView.setTag(null);
        heroImage.setTag(null);
        logoImage.setTag(null);
        loadingIndicator.setTag(null);
        closeIcon.setTag(null);
        titleText.setTag(null);
        appBarLayout.setTag(null);
        subtitleText.setTag(null);
        descriptionText.setTag(null);
        playIcon.setTag(null);
        favoriteIcon.setTag(null);
        seasonText.setTag(null);
        toolbar.setTag(null);
        retryButton.setTag(null);
        pageProgressBar.setTag(null);
        footerProgressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True while any dirty bit is set. The field starts at -1, so this already reports pending
     * work before invalidateAll replaces it with 0x200.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs the flags. Bit 0x200 alone is enough for a full bind, because every
     * mask that guards a view write in executeBindings includes 0x200.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the id a LiveData was registered under with updateLiveDataRegistration in
     * executeBindings. Ids outside 0 to 6 fall through and return false, so they mark nothing
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field ids follow the registrations in executeBindings: 0 is the download-icon
            // triple, 1 the watchlist flag, 2 the content state, 3 the watchlist-updating flag, 4
            // the watch-button text, 5 the watch progress and 6 the download progress pair.
            case 0:
                return onChangeViewModelBackground((MutableLiveData<Triple<Drawable, Boolean, Boolean>>) object, fieldId);
            case 1:
                return onChangeViewModelWatchlist((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelDetails((MutableLiveData<ShowPagesViewModel.ContentState>) object, fieldId);
            case 3:
                return onChangeViewModelToggle((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelSubheading((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeViewModelPageCount((MutableLiveData<Integer>) object, fieldId);
            case 6:
                return onChangeViewModelProgress((MutableLiveData<Pair<Integer, Integer>>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler sets only its own bit and returns true so a rebind is scheduled. A change
     * reported under any id other than BindingIds._all returns false and is ignored. This one is
     * field 5, bit 0x20.
     */
    private boolean onChangeViewModelPageCount(MutableLiveData<Integer> ViewModelPageCount, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0, bit 0x1, drives playIcon and favoriteIcon drawables and clickability. It also
     * re-enters the content-state section through mask 0x345, because play-icon and loading
     * visibility combine the icon triple with hasProgram.
     */
    private boolean onChangeViewModelBackground(MutableLiveData<Triple<Drawable, Boolean, Boolean>> ViewModelBackground, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 6, bit 0x40, drives progressBar, heroImage and logoImage. Through mask 0x345 it also
     * reaches the content-state section, since the loading indicator and favoriteIcon depend on
     * noProgram as well as progress.
     */
    private boolean onChangeViewModelProgress(MutableLiveData<Pair<Integer, Integer>> ViewModelProgress, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelWatchlist(MutableLiveData<Boolean> ViewModelWatchlist, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelToggle(MutableLiveData<Boolean> ViewModelToggle, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubheading(MutableLiveData<String> ViewModelSubheading, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 2, bit 0x4, drives the three texts, the toolbar title, and the visibility of
     * scrollView, appBarLayout and titleText.
     */
    private boolean onChangeViewModelDetails(MutableLiveData<ShowPagesViewModel.ContentState> ViewModelDetails, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 appears in every section mask of executeBindings. The next pass therefore rereads
     * all seven LiveData from the new model and moves each registration onto it. If viewModel is
     * null, each LiveData is treated as null and its registration is cleared.
     */
    @Override
    public void setViewModel(ShowPagesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    /**
     * Only the viewModel variable id is accepted. Any other id changes nothing and returns false,
     * and a variable of another type throws ClassCastException.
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


    @Override
    protected void executeBindings() {
        // This local shadows the field. The snapshot is taken and the field zeroed under the lock,
        // so changes that arrive during this pass set fresh bits for the next pass. The many bits
        // ORed in below only steer branches within this call and are never stored back.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShowPagesViewModel viewModel = this.viewModel;
        int watchProgress;
        Integer progressFirst;
        Pair<Integer, Integer> progressValue;
        boolean watchProgressStarted;
        String videoSynopsis;
        boolean hasCurrentDownload;
        CatchupDetails catchupDetails;
        boolean errorState;
        boolean hasProgram;
        String videoTitle;
        boolean noProgram;
        LiveData<Triple<Drawable, Boolean, Boolean>> downloadIconLiveData;
        String channelNumber;
        Triple<Drawable, Boolean, Boolean> downloadIconValue;
        String watchButtonText;
        boolean downloadIconClickable;
        LiveData<Pair<Integer, Integer>> progressLiveData;
        int progress;
        boolean watchlistNotUpdating;
        boolean watchlistUpdating;
        Drawable watchlistIcon;
        Drawable downloadIcon;
        // 0x37f covers bits 0 to 6 plus 0x100 and 0x200. Each section below rereads its LiveData
        // when its own bit or either of those two bits is set.
        if ((dirtyFlags & 0x37fL) != 0) {
            long downloadIconFlags = dirtyFlags & 0x301L;
            if (downloadIconFlags != 0) {
                if (viewModel != null) {
                    downloadIconLiveData = viewModel.getDownloadIconLiveData();
                } else {
                    downloadIconLiveData = null;
                }
                // updateLiveDataRegistration moves the field-0 observer onto this LiveData, or
                // drops it when the LiveData is null. That observer is what routes later changes
                // to onFieldChange with id 0.
                updateLiveDataRegistration(0, downloadIconLiveData);
                if (downloadIconLiveData != null) {
                    downloadIconValue = downloadIconLiveData.getValue();
                } else {
                    downloadIconValue = null;
                }
                Boolean downloadIconThird;
                if (downloadIconValue != null) {
                    downloadIcon = downloadIconValue.getFirst();
                    downloadIconThird = downloadIconValue.getThird();
                } else {
                    downloadIcon = null;
                    downloadIconThird = null;
                }
                // safeUnbox turns a null third element into false, so a missing triple leaves
                // playIcon unclickable.
                downloadIconClickable = ViewDataBinding.safeUnbox(downloadIconThird);
                if (downloadIconFlags != 0) {
                    dirtyFlags |= downloadIconClickable ? 562949953421312L : 281474976710656L;
                }
            } else {
                downloadIconClickable = false;
                downloadIconLiveData = null;
                downloadIconValue = null;
                downloadIcon = null;
            }
            long watchlistFlags = dirtyFlags & 0x302L;
            if (watchlistFlags != 0) {
                LiveData<Boolean> watchlistLiveData;
                if (viewModel != null) {
                    watchlistLiveData = viewModel.getWatchlistLiveData();
                } else {
                    watchlistLiveData = null;
                }
                updateLiveDataRegistration(1, watchlistLiveData);
                boolean inWatchlist = ViewDataBinding.safeUnbox(watchlistLiveData != null ? watchlistLiveData.getValue() : null);
                if (watchlistFlags != 0) {
                    dirtyFlags |= inWatchlist ? 8589934592L : 4294967296L;
                }
                // True picks the tick drawable and false or null picks the plus drawable. The
                // drawable is loaded with closeIcon's context and later set on closeIcon.
                watchlistIcon = AppCompatResources.getDrawable(closeIcon.getContext(), inWatchlist ? DrawableIds.watchlist_tick_icon : DrawableIds.watchlist_plus_icon);
            } else {
                watchlistIcon = null;
            }
            // Content state is read not only for its own bit 0x4 but also for 0x1 and 0x40.
            // Play-icon, loading-indicator and favoriteIcon visibility below combine hasProgram
            // with the download icon and the progress pair.
            if ((dirtyFlags & 0x345L) != 0) {
                LiveData<ShowPagesViewModel.ContentState> contentStateLiveData;
                if (viewModel != null) {
                    contentStateLiveData = viewModel.getContentStateLiveData();
                } else {
                    contentStateLiveData = null;
                }
                updateLiveDataRegistration(2, contentStateLiveData);
                ShowPagesViewModel.ContentState contentState;
                if (contentStateLiveData != null) {
                    contentState = contentStateLiveData.getValue();
                } else {
                    contentState = null;
                }
                // Catchup details, texts and errorState (taken from isContentVisible) are
                // refreshed only for bit 0x4 or a new model or full bind. A 0x1 or 0x40 change
                // needs only hasProgram.
                long contentFlags = dirtyFlags & 0x304L;
                if (contentFlags != 0) {
                    if (contentState != null) {
                        catchupDetails = contentState.getCatchUpDetails();
                        errorState = contentState.isContentVisible();
                    } else {
                        catchupDetails = null;
                        errorState = false;
                    }
                    ChannelMetaItem channel;
                    VideoItem video;
                    if (catchupDetails != null) {
                        channel = catchupDetails.channel;
                        video = catchupDetails.video;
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
                        videoSynopsis = video.getSynopsis();
                        videoTitle = video.getTitle();
                    } else {
                        videoTitle = null;
                        videoSynopsis = null;
                    }
                } else {
                    catchupDetails = null;
                    videoTitle = null;
                    channelNumber = null;
                    errorState = false;
                    videoSynopsis = null;
                }
                if (contentState != null) {
                    hasProgram = contentState.hasProgram();
                } else {
                    hasProgram = false;
                }
                // hasProgram sets 0x200000 so the program title is read below. noProgram sets
                // 0x2000 and 0x8000, which enable the play-icon and loading-indicator checks on
                // the download icon's second element.
                if (contentFlags != 0) {
                    if (hasProgram) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                noProgram = !hasProgram;
                if ((dirtyFlags & 0x345L) != 0) {
                    if (noProgram) {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    }
                }
            } else {
                catchupDetails = null;
                videoTitle = null;
                channelNumber = null;
                hasProgram = false;
                noProgram = false;
                errorState = false;
                videoSynopsis = null;
            }
            // A current download sets bit 0x200000000000, which lets downloadIncomplete be
            // computed below; otherwise downloadIncomplete stays 0.
            long progressFlags = dirtyFlags & 0x340L;
            if (progressFlags != 0) {
                if (viewModel != null) {
                    hasCurrentDownload = viewModel.hasCurrentDownload();
                    progressLiveData = viewModel.getProgressLiveData();
                } else {
                    progressLiveData = null;
                    hasCurrentDownload = false;
                }
                updateLiveDataRegistration(6, progressLiveData);
                if (progressFlags != 0) {
                    if (hasCurrentDownload) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
                if (progressLiveData != null) {
                    progressValue = progressLiveData.getValue();
                } else {
                    progressValue = null;
                }
                if (progressValue != null) {
                    progressFirst = progressValue.getFirst();
                } else {
                    progressFirst = null;
                }
                // progress is the pair's first element, or 0 when the LiveData, its value or that
                // element is null.
                progress = ViewDataBinding.safeUnbox(progressFirst);
            } else {
                progressLiveData = null;
                progressValue = null;
                progressFirst = null;
                hasCurrentDownload = false;
                progress = 0;
            }
            // In the write below, watchlistUpdating goes to closeIcon and its negation to
            // pageProgressBar, so exactly one of the two gets true.
            long watchlistUpdatingFlags = dirtyFlags & 0x308L;
            if (watchlistUpdatingFlags != 0) {
                LiveData<Boolean> watchlistUpdatingLiveData;
                if (viewModel != null) {
                    watchlistUpdatingLiveData = viewModel.getWatchlistUpdating();
                } else {
                    watchlistUpdatingLiveData = null;
                }
                updateLiveDataRegistration(3, watchlistUpdatingLiveData);
                watchlistUpdating = ViewDataBinding.safeUnbox(watchlistUpdatingLiveData != null ? watchlistUpdatingLiveData.getValue() : null);
                if (watchlistUpdatingFlags != 0) {
                    if (watchlistUpdating) {
                        dirtyFlags = dirtyFlags | 0x20000000000L | 2251799813685248L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 1125899906842624L;
                    }
                }
                watchlistNotUpdating = !watchlistUpdating;
            } else {
                watchlistUpdating = false;
                watchlistNotUpdating = false;
            }
            // A null view model, LiveData or value leaves retryButton's text null.
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<String> watchButtonTextLiveData;
                if (viewModel != null) {
                    watchButtonTextLiveData = viewModel.getWatchButtonText();
                } else {
                    watchButtonTextLiveData = null;
                }
                updateLiveDataRegistration(4, watchButtonTextLiveData);
                if (watchButtonTextLiveData != null) {
                    watchButtonText = watchButtonTextLiveData.getValue();
                } else {
                    watchButtonText = null;
                }
            } else {
                watchButtonText = null;
            }
            // Worked example: a watch progress of 0 or null gives watchProgressStarted false, so
            // footerProgressBar gets setVisible false. A value of 35 gives true and the bar's
            // progress becomes 35.
            long watchProgressFlags = dirtyFlags & 0x320L;
            if (watchProgressFlags != 0) {
                LiveData<Integer> watchProgressLiveData;
                if (viewModel != null) {
                    watchProgressLiveData = viewModel.getWatchProgressLiveData();
                } else {
                    watchProgressLiveData = null;
                }
                updateLiveDataRegistration(5, watchProgressLiveData);
                watchProgress = ViewDataBinding.safeUnbox(watchProgressLiveData != null ? watchProgressLiveData.getValue() : null);
                watchProgressStarted = watchProgress > 0;
                if (watchProgressFlags != 0) {
                    dirtyFlags |= watchProgressStarted ? 34359738368L : 17179869184L;
                }
            } else {
                watchProgress = 0;
                watchProgressStarted = false;
            }
        } else {
            watchlistUpdating = false;
            watchButtonText = null;
            videoSynopsis = null;
            watchlistNotUpdating = false;
            watchlistIcon = null;
            errorState = false;
            noProgram = false;
            downloadIcon = null;
            catchupDetails = null;
            videoTitle = null;
            channelNumber = null;
            downloadIconClickable = false;
            downloadIconLiveData = null;
            downloadIconValue = null;
            hasProgram = false;
            progressLiveData = null;
            progressValue = null;
            watchProgressStarted = false;
            watchProgress = 0;
            progressFirst = null;
            hasCurrentDownload = false;
            progress = 0;
        }
        String programTitle;
        // Only read when hasProgram set bit 0x200000; the program comes from the catchup details,
        // and either may be null.
        if ((dirtyFlags & 0x200000L) != 0) {
            ProgramItem program;
            if (catchupDetails != null) {
                program = catchupDetails.program;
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
        boolean notDownloadIconSecond;
        int downloadIncomplete;
        boolean showPlayIcon;
        // This block fills values that depend on results above. showPlayIcon needs noProgram (bit
        // 0x2000) and the icon triple's second element. notDownloadIconSecond needs bit 0x8000.
        // downloadIncomplete needs a current download (bit 0x200000000000).
        if ((dirtyFlags & 0x20000000a000L) != 0) {
            if ((dirtyFlags & 0xa000L) != 0) {
                // Fetches and registers the triple again on field 0 because the first section may
                // have skipped it. With a null view model, the earlier local is reused instead.
                LiveData<Triple<Drawable, Boolean, Boolean>> iconLiveData = viewModel != null ? viewModel.getDownloadIconLiveData() : downloadIconLiveData;
                updateLiveDataRegistration(0, iconLiveData);
                if (iconLiveData != null) {
                    downloadIconValue = iconLiveData.getValue();
                }
                boolean downloadIconSecond = ViewDataBinding.safeUnbox(downloadIconValue != null ? downloadIconValue.getSecond() : null);
                long noProgramFlags = dirtyFlags & 0x8000L;
                if (noProgramFlags != 0) {
                    notDownloadIconSecond = !downloadIconSecond;
                    if (noProgramFlags != 0) {
                        if (notDownloadIconSecond) {
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                } else {
                    notDownloadIconSecond = false;
                }
                if ((dirtyFlags & 0x2000L) != 0 && downloadIconSecond) {
                    showPlayIcon = true;
                } else {
                    showPlayIcon = false;
                }
            } else {
                showPlayIcon = false;
                notDownloadIconSecond = false;
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                if (viewModel != null) {
                    progressLiveData = viewModel.getProgressLiveData();
                }
                updateLiveDataRegistration(6, progressLiveData);
                if (progressLiveData != null) {
                    progressValue = progressLiveData.getValue();
                }
                if (progressValue != null) {
                    progressFirst = progressValue.getFirst();
                }
                progress = ViewDataBinding.safeUnbox(progressFirst);
                // Worked example: a current download at progress 40 gives downloadIncomplete 1;
                // progress 100 or more gives 0.
                downloadIncomplete = progress < 100 ? 1 : 0;
            } else {
                downloadIncomplete = 0;
            }
        } else {
            downloadIncomplete = 0;
            showPlayIcon = false;
            notDownloadIconSecond = false;
        }
        // Without a program, showPlayIcon is cleared. The result sets 0x80000000000, which makes
        // the download state get read below for favoriteIcon.
        long playIconFlags = dirtyFlags & 0x345L;
        if (playIconFlags != 0) {
            if (!noProgram) {
                showPlayIcon = false;
            }
            if (playIconFlags != 0) {
                if (showPlayIcon) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
        } else {
            showPlayIcon = false;
        }
        String toolbarTitle;
        if ((dirtyFlags & 0x304L) != 0) {
            // No program means the video title, and a program means its title; either may be null.
            toolbarTitle = !hasProgram ? videoTitle : programTitle;
        } else {
            toolbarTitle = null;
        }
        // Without a current download, downloadIncomplete is forced to 0. This later keeps
        // downloadStarted at 0 and so gives false to progressBar, heroImage and logoImage
        // visibility.
        long currentDownloadFlags = dirtyFlags & 0x340L;
        if (currentDownloadFlags != 0) {
            if (!hasCurrentDownload) {
                downloadIncomplete = 0;
            }
            if (currentDownloadFlags != 0) {
                if (downloadIncomplete != 0) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        } else {
            downloadIncomplete = 0;
        }
        Integer downloadStateValue;
        boolean progressNotStarted;
        int downloadStarted;
        int downloadState;
        boolean downloadIdle;
        // The progress pair is needed here for the download state when the play icon is shown
        // (0x80000000000). It is also needed for the first element when the loading check
        // (0x80000) or an incomplete download (0x8000000000) is pending.
        if ((dirtyFlags & 0x88000080000L) != 0) {
            progressLiveData = viewModel != null ? viewModel.getProgressLiveData() : progressLiveData;
            updateLiveDataRegistration(6, progressLiveData);
            if (progressLiveData != null) {
                progressValue = progressLiveData.getValue();
            }
            if ((dirtyFlags & 0x80000000000L) != 0) {
                if (progressValue != null) {
                    downloadStateValue = progressValue.getSecond();
                } else {
                    downloadStateValue = null;
                }
                // Only a download state of 0 counts as idle. A null pair or second element also
                // unboxes to 0, so it counts as idle too.
                downloadState = ViewDataBinding.safeUnbox(downloadStateValue);
                if (downloadState == 0) {
                    downloadIdle = true;
                } else {
                    downloadIdle = false;
                }
            } else {
                downloadStateValue = null;
                downloadState = 0;
                downloadIdle = false;
            }
            if ((dirtyFlags & 0x8000080000L) != 0) {
                // Uses the first element of the fresh pair when one exists, otherwise the earlier
                // progressFirst. Worked example: progress 0 with bit 0x80000 gives
                // progressNotStarted true; progress 40 with an incomplete current download gives
                // downloadStarted 1.
                progress = ViewDataBinding.safeUnbox(progressValue != null ? progressValue.getFirst() : progressFirst);
                if ((dirtyFlags & 0x80000L) != 0) {
                    progressNotStarted = progress < 1;
                } else {
                    progressNotStarted = false;
                }
                if ((dirtyFlags & 0x8000000000L) != 0 && progress >= 1) {
                    downloadStarted = 1;
                } else {
                    downloadStarted = 0;
                }
            } else {
                downloadStarted = 0;
                progressNotStarted = false;
            }
        } else {
            downloadStarted = 0;
            downloadState = 0;
            downloadIdle = false;
            downloadStateValue = null;
            progressNotStarted = false;
        }
        // The loading check keeps progressNotStarted only when the icon triple's second element is
        // false. Example: no program, second element false and progress 0 make
        // showLoadingIndicator true.
        long loadingFlags = dirtyFlags & 0x8000L;
        if (loadingFlags != 0) {
            if (!notDownloadIconSecond) {
                progressNotStarted = false;
            }
            if (loadingFlags != 0) {
                dirtyFlags |= progressNotStarted ? 2147483648L : 1073741824L;
            }
        } else {
            progressNotStarted = false;
        }
        // downloadStarted survives only while downloadIncomplete is nonzero. When it does, bits
        // 0x20000 and 0x2000000 (with a third bit) enable the download-state checks below.
        long downloadStartedFlags = dirtyFlags & 0x340L;
        if (downloadStartedFlags != 0) {
            if (downloadIncomplete == 0) {
                downloadStarted = 0;
            }
            if (downloadStartedFlags != 0) {
                if (downloadStarted != 0) {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x2000000L | 134217728L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000L | 0x1000000L | 67108864L;
                }
            }
        } else {
            downloadStarted = 0;
        }
        // favoriteIcon visibility needs both the play icon shown and a download state of 0.
        long favoriteFlags = dirtyFlags & 0x345L;
        if (favoriteFlags != 0) {
            if (!showPlayIcon) {
                downloadIdle = false;
            }
            if (favoriteFlags != 0) {
                dirtyFlags |= downloadIdle ? 536870912L : 268435456L;
            }
        } else {
            downloadIdle = false;
        }
        boolean showLoadingIndicator;
        if ((dirtyFlags & 0x345L) != 0) {
            showLoadingIndicator = !noProgram ? false : progressNotStarted;
        } else {
            showLoadingIndicator = false;
        }
        boolean downloadStateOne;
        boolean downloadStateMatch;
        // Download state is the pair's second element, 0 when absent. State 1 sets
        // downloadStateOne, and state 2 under bit 0x20000 sets downloadStateMatch. A state other
        // than 1 sets bit 0x400, so state 2 is tested again below for progressBar.
        if ((dirtyFlags & 0xa020000L) != 0) {
            LiveData<Pair<Integer, Integer>> stateLiveData = viewModel != null ? viewModel.getProgressLiveData() : progressLiveData;
            updateLiveDataRegistration(6, stateLiveData);
            if (stateLiveData != null) {
                progressValue = stateLiveData.getValue();
            }
            downloadState = ViewDataBinding.safeUnbox(progressValue != null ? progressValue.getSecond() : downloadStateValue);
            if ((dirtyFlags & 0xa000000L) != 0) {
                if (downloadState == 1) {
                    downloadStateOne = true;
                } else {
                    downloadStateOne = false;
                }
                if ((dirtyFlags & 0x2000000L) != 0) {
                    dirtyFlags |= downloadStateOne ? 2048L : 1024L;
                }
            } else {
                downloadStateOne = false;
            }
            if ((dirtyFlags & 0x20000L) != 0 && downloadState == 2) {
                downloadStateMatch = true;
            } else {
                downloadStateMatch = false;
            }
        } else {
            downloadStateMatch = false;
            downloadStateOne = false;
        }
        // Both flags require a started download: showHeroImage also needs state 2 and
        // showLogoImage state 1. The write below gives showLogoImage to heroImage and
        // showHeroImage to logoImage.
        long imageFlags = dirtyFlags & 0x340L;
        boolean showHeroImage;
        boolean showLogoImage;
        if (imageFlags != 0) {
            if (downloadStarted != 0) {
                showHeroImage = downloadStateMatch;
            } else {
                showHeroImage = false;
            }
            if (downloadStarted != 0) {
                showLogoImage = downloadStateOne;
            } else {
                showLogoImage = false;
            }
            if (imageFlags != 0) {
                dirtyFlags |= showHeroImage ? 137438953472L : 68719476736L;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                dirtyFlags |= showLogoImage ? 140737488355328L : 70368744177664L;
            }
        } else {
            showHeroImage = false;
            showLogoImage = false;
        }
        // Taken together, progressBar visibility is true when a download has started and its state
        // is 1 or 2. Worked example: progress 40 with state 2 gives true; state 0 or 3 gives
        // false, and so does progress 100.
        if ((dirtyFlags & 0x400L) != 0) {
            if (downloadState == 2) {
                downloadStateMatch = true;
            } else {
                downloadStateMatch = false;
            }
        }
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (downloadStateOne) {
                downloadStateMatch = true;
            }
        } else {
            downloadStateMatch = false;
        }
        long progressBarFlags = dirtyFlags & 0x340L;
        if (progressBarFlags != 0) {
            if (downloadStarted == 0) {
                downloadStateMatch = false;
            }
            if (progressBarFlags != 0) {
                dirtyFlags |= downloadStateMatch ? 8388608L : 4194304L;
            }
        } else {
            downloadStateMatch = false;
        }
        // progress is written even when progressBar visibility is false.
        if ((dirtyFlags & 0x340L) != 0) {
            progressBar.setProgress(progress);
            ViewBindingAdapters.setVisible(progressBar, downloadStateMatch);
            ViewBindingAdapters.setVisible(heroImage, showLogoImage);
            ViewBindingAdapters.setVisible(logoImage, showHeroImage);
        }
        // errorState drives both scrollView and appBarLayout, and titleText follows noProgram. The
        // three texts come from the channel number, video synopsis and video title in the catchup
        // details.
        if ((dirtyFlags & 0x304L) != 0) {
            ViewBindingAdapters.setVisible(scrollView, errorState);
            ViewBindingAdapters.setVisible(titleText, noProgram);
            ViewBindingAdapters.setVisible(appBarLayout, errorState);
            TextViewBindingAdapter.setText(subtitleText, channelNumber);
            TextViewBindingAdapter.setText(descriptionText, videoSynopsis);
            TextViewBindingAdapter.setText(seasonText, videoTitle);
            toolbar.setTitle(toolbarTitle);
        }
        if ((dirtyFlags & 0x345L) != 0) {
            ViewBindingAdapters.setVisible(loadingIndicator, showLoadingIndicator);
            ViewBindingAdapters.setVisible(favoriteIcon, downloadIdle);
        }
        // Only the watchlist flag or a model change or full bind replaces closeIcon's drawable.
        if ((dirtyFlags & 0x302L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(closeIcon, watchlistIcon);
        }
        if ((0x308L & dirtyFlags) != 0) {
            ViewBindingAdapters.setVisible(closeIcon, watchlistUpdating);
            ViewBindingAdapters.setVisible(pageProgressBar, watchlistNotUpdating);
        }
        // The same download-icon drawable goes to both playIcon and favoriteIcon. playIcon's
        // clickability follows the triple's third element.
        if ((dirtyFlags & 0x301L) != 0) {
            playIcon.setClickable(downloadIconClickable);
            playIcon.setImageDrawable(downloadIcon);
            favoriteIcon.setImageDrawable(downloadIcon);
        }
        // 0x305 covers the download icon and content state, the two inputs of showPlayIcon.
        if ((0x305L & dirtyFlags) != 0) {
            ViewBindingAdapters.setVisible(playIcon, showPlayIcon);
        }
        if ((0x310L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(retryButton, watchButtonText);
        }
        // watchProgress is the unboxed field-5 value, so footerProgressBar's progress is 0 when it
        // is null.
        if ((dirtyFlags & 0x320L) != 0) {
            footerProgressBar.setProgress(watchProgress);
            ViewBindingAdapters.setVisible(footerProgressBar, watchProgressStarted);
        }
    }
}
