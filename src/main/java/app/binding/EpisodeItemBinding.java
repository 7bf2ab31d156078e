/*
 * Holds direct references to every view of one episode list row, looked up once when the holder is
 * built. inflate creates the row layout and hands it to bind. bind checks each required child in a
 * fixed order and throws NullPointerException naming the first missing id. The root must be a
 * ConstraintLayout, and it is exposed twice, through getRoot and as episodeItemLayout. One child,
 * episodeDetailsLayout, is optional and may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Every field is final and set only by the private constructor, so instances come only from bind
 * or inflate.
 */
public final class EpisodeItemBinding {
  @NonNull
  public final FrameLayout downloadContainer;

  /**
   * The only nullable field: bind stores null when the row has no view with this id, so callers
   * must check it before use.
   */
  @Nullable
  public final ConstraintLayout episodeDetailsLayout;

  @NonNull
  public final CircularProgressBar downloadCircularProgress;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ImageView downloadQueue;

  @NonNull
  public final ImageView pauseImageView;

  @NonNull
  public final ImageView resumeImageView;

  /**
   * The row's root view itself, the same object getRoot returns, not a child.
   */
  @NonNull
  public final ConstraintLayout episodeItemLayout;

  @NonNull
  public final TextView airingDate;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final ImageView expandedPlayButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView subheading;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * A separate ProgressBar from downloadProgressBar; bind finds the two by different ids.
   */
  @NonNull
  public final ProgressBar watchProgressBar;

  @NonNull
  public final ConstraintLayout expandableContainer;

  @NonNull
  public final LinearLayout watchedTag;

  /**
   * Backs getRoot; bind passes the same ConstraintLayout here and as episodeItemLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Parameters map one to one onto the fields in declaration order; bind passes the root cast to
   * ConstraintLayout for both rootView and episodeItemLayout.
   */
  private EpisodeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout downloadContainer, @Nullable ConstraintLayout episodeDetailsLayout,
      @NonNull CircularProgressBar downloadCircularProgress,
      @NonNull ProgressBar downloadProgressBar, @NonNull ImageView downloadQueue,
      @NonNull ImageView pauseImageView, @NonNull ImageView resumeImageView,
      @NonNull ConstraintLayout episodeItemLayout, @NonNull TextView airingDate,
      @NonNull TextView description, @NonNull ImageView downloadButton,
      @NonNull ImageView expandButton, @NonNull ImageView expandedPlayButton,
      @NonNull ImageView playButton, @NonNull ImageView poster, @NonNull ImageView shareButton,
      @NonNull TextView subheading, @NonNull TextView title,
      @NonNull LinearLayout titleContainer, @NonNull ProgressBar watchProgressBar,
      @NonNull ConstraintLayout expandableContainer, @NonNull LinearLayout watchedTag) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.episodeDetailsLayout = episodeDetailsLayout;
    this.downloadCircularProgress = downloadCircularProgress;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadQueue = downloadQueue;
    this.pauseImageView = pauseImageView;
    this.resumeImageView = resumeImageView;
    this.episodeItemLayout = episodeItemLayout;
    this.airingDate = airingDate;
    this.description = description;
    this.downloadButton = downloadButton;
    this.expandButton = expandButton;
    this.expandedPlayButton = expandedPlayButton;
    this.playButton = playButton;
    this.poster = poster;
    this.shareButton = shareButton;
    this.subheading = subheading;
    this.title = title;
    this.titleContainer = titleContainer;
    this.watchProgressBar = watchProgressBar;
    this.expandableContainer = expandableContainer;
    this.watchedTag = watchedTag;
  }

  /**
   * Returns the same object as episodeItemLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; adding it below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.episodes_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new row whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id before searching, so a break leaves id on the missing
    // view. For example, if the poster is absent, every check before it passes and the exception
    // names the show_pages_episode_poster resource.
    missingId: {
      id = ViewIds.download_container;
      // A null result for any required view ends the block through break.
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      // Not required, so it may be null.
      ConstraintLayout episodeDetailsLayout = ViewBindings.findChildViewById(rootView,
          ViewIds.episode_details_layout);

      // The optional lookup above does not update id, so its absence is never reported; until this
      // point id still holds download_container.
      id = ViewIds.episode_item_download_circular_progress;
      CircularProgressBar downloadCircularProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadCircularProgress == null) {
        break missingId;
      }

      id = ViewIds.episode_item_download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = ViewIds.episode_item_download_queue;
      ImageView downloadQueue = ViewBindings.findChildViewById(rootView, id);
      if (downloadQueue == null) {
        break missingId;
      }

      id = ViewIds.episode_item_pause_image_view;
      ImageView pauseImageView = ViewBindings.findChildViewById(rootView, id);
      if (pauseImageView == null) {
        break missingId;
      }

      id = ViewIds.episode_item_resume_image_view;
      ImageView resumeImageView = ViewBindings.findChildViewById(rootView, id);
      if (resumeImageView == null) {
        break missingId;
      }

      // The root is taken as the row layout instead of being looked up. A root of another type
      // throws ClassCastException here, after the first six required checks.
      ConstraintLayout episodeItemLayout = (ConstraintLayout) rootView;

      id = ViewIds.show_pages_episode_airing_date;
      TextView airingDate = ViewBindings.findChildViewById(rootView, id);
      if (airingDate == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_expanded_play_button;
      ImageView expandedPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayButton == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_subheading;
      TextView subheading = ViewBindings.findChildViewById(rootView, id);
      if (subheading == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = ViewIds.show_pages_episode_watch_progress_bar;
      ProgressBar watchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (watchProgressBar == null) {
        break missingId;
      }

      // expandableContainer is required even though it is a ConstraintLayout like the optional
      // details layout; only episodeDetailsLayout is skipped when absent.
      id = ViewIds.show_pages_expandable_container;
      ConstraintLayout expandableContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandableContainer == null) {
        break missingId;
      }

      // Last required check; the holder is built only when it passes.
      id = ViewIds.show_pages_watched_tag;
      LinearLayout watchedTag = ViewBindings.findChildViewById(rootView, id);
      if (watchedTag == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same type in swapped
      // places would still compile but bind the wrong widgets, for example playButton and
      // expandedPlayButton.
      return new EpisodeItemBinding(episodeItemLayout, downloadContainer, episodeDetailsLayout,
          downloadCircularProgress, downloadProgressBar, downloadQueue, pauseImageView,
          resumeImageView, episodeItemLayout, airingDate, description, downloadButton,
          expandButton, expandedPlayButton, playButton, poster, shareButton, subheading, title,
          titleContainer, watchProgressBar, expandableContainer, watchedTag);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
