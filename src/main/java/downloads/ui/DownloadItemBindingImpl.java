/*
 * Keeps one download row's views in step with a Download item, a paused flag and three click
 * listeners. Each setter records a dirty bit and requests a rebind. executeBindings later takes
 * and clears those bits under the lock, derives every display value from local copies, and writes
 * only the views whose inputs changed. The item drives texts, progress, icons and button
 * visibility, while the paused flag decides whether the pause, delete and row listeners are
 * attached. The constructor calls invalidateAll, so the first pass writes every view.
 */
package downloads.ui;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.content.Download;
import app.res.DrawableIds;
import app.res.PropertyIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.video.format.VideoFormatter;
import androidx.appcompat.content.res.AppCompatResources;

public class DownloadItemBindingImpl extends DownloadItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists views found by id rather than by binding tag; here only the icons layout, mapped to
     * slot 10.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    // Dirty bits: 0x1 delete listener, 0x2 paused, 0x4 item, 0x8 cancel listener,
    // 0x10 pause listener, 0x20 full rebind; higher bits track evaluated branches.
    private long mDirtyFlags = -1L;

    public DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Passes 11 as the slot count: slot 0 is the root and slots 1 to 10 are the row's views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers pick each view. For example, slot 6 becomes actionButton, slot 1
        // deleteButton and slot 10 iconsLayout, which comes from the id list.
        super(bindingComponent, root, 0, (ImageView) bindings[6], (ImageView) bindings[8], (TextView) bindings[5], (ProgressBar) bindings[7], (TextView) bindings[4], (ImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[9], (LinearLayout) bindings[3], (RelativeLayout) bindings[10]);
        // Binding tags are cleared on views that take values; iconsLayout, found by id, keeps its
        // tag.
        actionButton.setTag(null);
        pauseButton.setTag(null);
        subtitleText.setTag(null);
        progressBar.setTag(null);
        titleText.setTag(null);
        iconView.setTag(null);
        deleteButton.setTag(null);
        downloadedByText.setTag(null);
        rowLayout.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use, so a bit set on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x20 is part of every input mask tested in
            // executeBindings and makes any single bit redundant.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setItem(Download item) {
        this.item = item;
        // Bit 0x4 appears only in the 0x24 mask, so a new item refreshes texts, progress, icons,
        // button visibility and tags, but not the listeners.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers are notified first and the rebind is scheduled after; the views change only
        // when executeBindings runs.
        notifyPropertyChanged(PropertyIds.item);
        super.requestRebind();
    }

    @Override
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
        synchronized (this) {
            // Bit 0x1 falls in the 0x33 and 0x23 masks, so it reattaches the delete and row
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(PropertyIds.deleteClickListener);
        super.requestRebind();
    }

    @Override
    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        synchronized (this) {
            // Bit 0x8 appears only in the 0x28 mask, which sets the action button's listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(PropertyIds.cancelClickListener);
        super.requestRebind();
    }

    @Override
    public void setPauseClickListener(View.OnClickListener pauseClickListener) {
        this.pauseClickListener = pauseClickListener;
        synchronized (this) {
            // Bit 0x10 falls in the 0x33 and 0x32 masks, which set the pause button's listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(PropertyIds.pauseClickListener);
        super.requestRebind();
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
        synchronized (this) {
            // Bit 0x2 reaches the pause listener, the delete and row listeners and the
            // downloaded-by visibility, but none of the item-derived values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(PropertyIds.paused);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the five ids this row declares; for any other id it returns false and
        // leaves the variables unchanged.
        if (PropertyIds.deleteClickListener == variableId) {
            setDeleteClickListener((View.OnClickListener) variable);
        } else if (PropertyIds.paused == variableId) {
            // Unboxes the Boolean, so a null value throws NullPointerException.
            setPaused((Boolean) variable);
        } else if (PropertyIds.item == variableId) {
            setItem((Download) variable);
        } else if (PropertyIds.cancelClickListener == variableId) {
            setCancelClickListener((View.OnClickListener) variable);
        } else if (PropertyIds.pauseClickListener == variableId) {
            setPauseClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing happen in one locked step; a setter running afterwards sets fresh
        // bits and triggers a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass uses one consistent set of values even if
        // a setter runs meanwhile.
        View.OnClickListener deleteClickListener = this.deleteClickListener;
        boolean paused = this.paused;
        Download item = this.item;
        View.OnClickListener cancelClickListener = this.cancelClickListener;
        View.OnClickListener pauseClickListener = this.pauseClickListener;
        boolean failed = false;
        // Zero equals View.VISIBLE, so the downloaded-by text stays visible unless the check below
        // hides it.
        int downloadedByVisibility = 0;
        // Bits above 0x20 only record which side of a condition was taken; of these, later code
        // tests just 0x1000000 and 0x40000.
        if ((dirtyFlags & 0x33L) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                if (paused) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (paused) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (paused) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // The downloaded-by text is shown only while paused.
            if ((dirtyFlags & 0x22L) != 0 && !paused) {
                downloadedByVisibility = View.GONE;
            }
        }
        boolean itemPaused = false;
        SpannableString statusText = null;
        boolean pendingRetry = false;
        String title = null;
        int progressVisibility = 0;
        Drawable actionDrawable = null;
        int deleteVisibility = 0;
        int pauseVisibility = 0;
        String downloadedBy = null;
        int iconVisibility = 0;
        int progress = 0;
        // With a null item every getter is skipped, so these values stay false, zero or null,
        // although the title is still formatted.
        if ((dirtyFlags & 0x24L) != 0) {
            boolean downloadReady = false;
            String username = null;
            float progressValue = 0.0F;
            boolean licenseError = false;
            if (item != null) {
                itemPaused = item.isPaused();
                downloadReady = item.isDownloadReady();
                statusText = item.getStatusText(getRoot().getContext());
                username = item.getUsername();
                progressValue = item.getProgress();
                pendingRetry = item.isPending();
                licenseError = item.hasLicenseError();
            }
            // Bit 0x1000000 marks an item that is not paused and gates the failure checks below,
            // so isLicenseFailed and isFailed are queried only for such items.
            if ((dirtyFlags & 0x24L) != 0) {
                if (itemPaused) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (downloadReady) {
                    dirtyFlags |= 0x200L | 0x2000L | 0x200000L | 0x8000000L;
                } else {
                    dirtyFlags |= 0x100L | 0x1000L | 0x100000L | 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (licenseError) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            title = VideoFormatter.formatDownloadedTitle(item, getRoot().getContext());
            // A ready download swaps the pause button for delete. The progress bar turns INVISIBLE
            // and keeps its space, while the buttons use GONE.
            progressVisibility = downloadReady ? View.INVISIBLE : View.VISIBLE;
            // Example: downloadReady true gives the delete icon on actionButton, deleteButton
            // VISIBLE, pauseButton GONE and progressBar INVISIBLE; false gives the cancel icon and
            // the reverse visibilities.
            actionDrawable = AppCompatResources.getDrawable(actionButton.getContext(), downloadReady ? DrawableIds.ic_action_delete : DrawableIds.ic_action_cancel);
            deleteVisibility = downloadReady ? View.VISIBLE : View.GONE;
            pauseVisibility = downloadReady ? View.GONE : View.VISIBLE;
            // The downloaded_by string serves as a format pattern, with the username as its only
            // argument.
            downloadedBy = String.format(downloadedByText.getResources().getString(StringResources.downloaded_by), username);
            // The icon view appears only for items that report a license error.
            iconVisibility = licenseError ? View.VISIBLE : View.GONE;
            // The cast truncates toward zero, so a progress of 42.9 becomes 42.
            progress = (int) progressValue;
        }
        boolean downloadError = false;
        // A failed license check counts as a failure on its own, without consulting isFailed.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (item != null) {
                downloadError = item.isLicenseFailed();
            }
            if ((dirtyFlags & 0x1000000L) != 0) {
                if (downloadError) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        }
        View.OnClickListener pauseListener = null;
        if ((dirtyFlags & 0x32L) != 0) {
            // Example: with paused true the pause button gets a null listener, whatever
            // pauseClickListener holds.
            pauseListener = paused ? null : pauseClickListener;
        }
        View.OnClickListener deleteListener = null;
        if ((dirtyFlags & 0x23L) != 0) {
            // The delete button and the whole row follow the same paused gating through this one
            // listener.
            deleteListener = paused ? null : deleteClickListener;
        }

        // Bit 0x40000 means no license failure, and only in that case does isFailed decide the
        // failure state.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (item != null) {
                failed = item.isFailed();
            }
        }
        Drawable pauseDrawable = null;
        // Example: isLicenseFailed true gives the refresh icon; both checks false give the pause
        // icon.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (downloadError) {
                failed = true;
            }
            if ((dirtyFlags & 0x1000000L) != 0) {
                if (failed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            pauseDrawable = AppCompatResources.getDrawable(pauseButton.getContext(), failed ? DrawableIds.ic_action_menu_refresh_dark : DrawableIds.ic_action_pause);
        }

        // A paused item gets the resume icon here; its failure checks were skipped, so
        // pauseDrawable was still null before this point.
        if ((dirtyFlags & 0x24L) != 0) {
            if (itemPaused) {
                pauseDrawable = AppCompatResources.getDrawable(pauseButton.getContext(), DrawableIds.ic_resume_button);
            }
        } else {
            pauseDrawable = null;
        }

        // The cancel listener on actionButton ignores paused and changes only with bit 0x8 or a
        // full rebind.
        if ((dirtyFlags & 0x28L) != 0) {
            this.actionButton.setOnClickListener(cancelClickListener);
        }

        if ((dirtyFlags & 0x24L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.actionButton, actionDrawable);
            // Each clickable view carries the item as its tag, so a shared listener can read back
            // which Download was clicked.
            actionButton.setTag(item);
            ImageViewBindingAdapter.setImageDrawable(pauseButton, pauseDrawable);
            pauseButton.setTag(item);
            pauseButton.setVisibility(pauseVisibility);
            TextViewBindingAdapter.setText(subtitleText, statusText);
            // An item reporting isPending shows an indeterminate bar instead of its numeric
            // progress.
            progressBar.setIndeterminate(pendingRetry);
            progressBar.setProgress(progress);
            progressBar.setVisibility(progressVisibility);
            TextViewBindingAdapter.setText(titleText, title);
            iconView.setVisibility(iconVisibility);
            deleteButton.setTag(item);
            deleteButton.setVisibility(deleteVisibility);
            TextViewBindingAdapter.setText(downloadedByText, downloadedBy);
            rowLayout.setTag(item);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            pauseButton.setOnClickListener(pauseListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            deleteButton.setOnClickListener(deleteListener);
            // The row and the delete button share one listener, so a tap on the row reaches the
            // same handler as delete.
            rowLayout.setOnClickListener(deleteListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Paused or a full rebind alone drives this visibility; item changes do not.
            downloadedByText.setVisibility(downloadedByVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the constructor passed 0
        // local fields.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 10 is the one that feeds iconsLayout in the constructor.
        sViewsWithIds.put(ViewIds.relative_layout_icons, 10);
    }
}
