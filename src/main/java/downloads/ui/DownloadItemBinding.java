/*
 * Declares the ten views of a download row as public final fields, and the five bound values as
 * protected fields with abstract setters. A subclass's setters store each value, and its binding
 * pass writes the derived state into these views. The constructor only records the view references
 * it is handed.
 */
package downloads.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.Download;

public abstract class DownloadItemBinding extends ViewDataBinding {
    public final ImageView actionButton;
    public final ImageView pauseButton;
    public final TextView subtitleText;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final ImageView iconView;
    public final ImageView deleteButton;
    public final TextView downloadedByText;
    public final LinearLayout rowLayout;
    public final RelativeLayout iconsLayout;
    /**
     * These protected fields are filled by the setter implementations and read back when the views
     * are updated.
     */
    protected View.OnClickListener deleteClickListener;
    protected boolean paused;
    protected Download item;
    protected View.OnClickListener cancelClickListener;
    protected View.OnClickListener pauseClickListener;

    /**
     * The views arrive already located by the caller and are stored unchanged; the base
     * ViewDataBinding receives the component, root and local field count.
     */
    protected DownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionButton, ImageView pauseButton, TextView subtitleText, ProgressBar progressBar, TextView titleText, ImageView iconView, ImageView deleteButton, TextView downloadedByText, LinearLayout rowLayout, RelativeLayout iconsLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.pauseButton = pauseButton;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.iconView = iconView;
        this.deleteButton = deleteButton;
        this.downloadedByText = downloadedByText;
        this.rowLayout = rowLayout;
        this.iconsLayout = iconsLayout;
    }

    public abstract void setItem(Download item);

    public abstract void setDeleteClickListener(View.OnClickListener deleteClickListener);

    public abstract void setCancelClickListener(View.OnClickListener cancelClickListener);

    public abstract void setPauseClickListener(View.OnClickListener pauseClickListener);

    public abstract void setPaused(boolean paused);
}
