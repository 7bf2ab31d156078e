/*
 * Extends ExoPlayer's PlayerControlView to add a live indicator, skip, quality,
 * picture-in-picture, back, scale, channel-browse and title views. Both constructors call
 * findViews after the super constructor has built the view tree, so each field holds whatever view
 * of that id the layout contains. setLive switches the controls between live and on-demand modes,
 * and the getters hand individual views to callers that attach listeners or set text.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;

import androidx.appcompat.content.res.AppCompatResources;
import app.res.DrawableIds;
import app.res.ViewIds;

public class DStvPlayerControlView extends PlayerControlView {

    private View liveIndicator;
    private TextView durationView;
    private TextView positionView;
    private DefaultTimeBar progressBar;
    private ImageButton videoQualityButton;
    private ImageButton fastForwardButton;
    private Button browseChannelsButton;
    private ImageButton rewindButton;
    private TextView fastForwardTimeView;
    private TextView rewindTimeView;
    private ImageView pipView;
    private ImageButton playerBackButton;
    private TextView showTitleView;
    private TextView episodeTitleView;
    private ViewGroup controllerLayout;
    private ImageView scaleView;

    public DStvPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    /**
     * Reapplies the skip drawables each time setLive runs, whether or not the buttons end up
     * visible.
     */
    private void updateSkipIcons() {
        fastForwardButton.setImageDrawable(AppCompatResources.getDrawable(getContext(), DrawableIds.ic_player_ffwd_round_android));
        rewindButton.setImageDrawable(AppCompatResources.getDrawable(getContext(), DrawableIds.ic_player_rew_round_android));
    }

    /**
     * Needs the child views to exist, so it can only run after the super constructor; an id
     * missing from the layout leaves its field null.
     */
    void findViews() {
        controllerLayout = findViewById(ViewIds.media_player_controller);
        liveIndicator = findViewById(ViewIds.player_live);
        durationView = findViewById(ViewIds.exo_duration);
        positionView = findViewById(ViewIds.exo_position);
        progressBar = findViewById(ViewIds.exo_progress);
        fastForwardButton = findViewById(ViewIds.player_ffwd);
        rewindButton = findViewById(ViewIds.player_frew);
        videoQualityButton = findViewById(ViewIds.video_quality_image_button);
        fastForwardTimeView = findViewById(ViewIds.player_ffwd_time);
        rewindTimeView = findViewById(ViewIds.player_frew_time);
        pipView = findViewById(ViewIds.pip_view);
        playerBackButton = findViewById(ViewIds.player_back_button);
        showTitleView = findViewById(ViewIds.show_title);
        episodeTitleView = findViewById(ViewIds.episode_title);
        browseChannelsButton = findViewById(ViewIds.channel_browse_button);
        scaleView = findViewById(ViewIds.scale_view);

    }

    /**
     * Replaces only the bottom padding and keeps the left, top and right values the layout already
     * has.
     */
    public void setBottomPadding(int padding) {
        controllerLayout.setPadding(controllerLayout.getPaddingLeft(), controllerLayout.getPaddingTop(), controllerLayout.getPaddingRight(), padding);
    }

    /**
     * Live mode shows the live indicator and hides position, duration, progress and the skip
     * buttons; on-demand mode does the reverse.
     */
    public void setLive(boolean isLive) {

        if (liveIndicator != null) {
            liveIndicator.setVisibility(isLive ? VISIBLE : GONE);
        }

        if (positionView != null) {
            positionView.setVisibility(isLive ? GONE : VISIBLE);
        }

        if (durationView != null) {
            durationView.setVisibility(isLive ? GONE : VISIBLE);
        }

        // The progress bar becomes INVISIBLE rather than GONE, so it still takes up its space and
        // neighbouring views stay in place, while position and duration collapse completely.
        if (progressBar != null) {
            progressBar.setVisibility(isLive ? INVISIBLE : VISIBLE);
        }

        // Unlike the four views above, these two buttons are used without a null check, so the
        // layout must contain player_ffwd and player_frew before setLive is called.
        fastForwardButton.setVisibility(isLive ? GONE : VISIBLE);
        rewindButton.setVisibility(isLive ? GONE : VISIBLE);
        updateSkipIcons();
    }

    public DStvPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    public Button getBrowseChannelsButton() {
        return browseChannelsButton;
    }

    public TextView getEpisodeTitleView() {
        return episodeTitleView;
    }

    public ImageButton getFastForward() {
        return fastForwardButton;
    }

    public TextView getFastForwardTimeView() {
        return fastForwardTimeView;
    }

    public ImageView getPipView() {
        return pipView;
    }

    public ImageButton getPlayerBackButton() {
        return playerBackButton;
    }

    public ImageView getPlayerScaleView() {
        return scaleView;
    }

    public ImageButton getRewind() {
        return rewindButton;
    }

    public TextView getRewindTimeView() {
        return rewindTimeView;
    }

    public TextView getShowTitleView() {
        return showTitleView;
    }

    public ImageButton getVideoQualityButton() {
        return videoQualityButton;
    }

    /**
     * Requires episode_title in the layout; a null field here throws.
     */
    public void setEpisodeTitle(String episodeTitle) {
        episodeTitleView.setText(episodeTitle);
    }

    public void setShowTitle(String showTitle) {
        showTitleView.setText(showTitle);
    }
}
