package com.seltetor.now.android.ui.leanback.catchup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import app.ads.ContentDiscoverExtras;
import app.playback3.PlayerListener;
import app.resources7.LayoutIds;

/**
 * The Activity for containing the {@link VideoDetailFragment}
 */
public class VideoDetailActivity extends FragmentActivity {

    /**
     * Turns the card's data into a video id or a program id. Data of any other type leaves both
     * ids null.
     */
    public static void launch(Activity activity, Card card, PlayerListener.QueryOptions trackingParams) {
        String videoId = null;
        String programId = null;
        if (card.getData() instanceof EditorialItem) {
            final EditorialItem editorialItem = (EditorialItem) card.getData();
            // An EditorialItem yields a video id, a program id, or neither, depending on its kind.
            videoId = editorialItem.isVideo() ? editorialItem.getContentIdValue() : null;
            programId = editorialItem.isProgram() ? editorialItem.getContentIdValue() : null;
        } else if (card.getData() instanceof CatchupDetails) {
            CatchupDetails editorial = (CatchupDetails) card.getData();
            // For CatchupDetails only the id of its video is passed, never a program id.
            videoId = editorial.video.getId();
        } else if (card.getData() instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) card.getData();
            videoId = videoItem.getId();
        }

        final Intent videoDetailIntent = new Intent(activity.getBaseContext(), VideoDetailActivity.class);
        // We only allow for video or programs
        videoDetailIntent.putExtra("video_id", videoId);
        videoDetailIntent.putExtra("program_id", programId);
        // VideoDetailFragment reads these tracking params back with
        // ContentDiscoverExtras.fromIntent.
        ContentDiscoverExtras.attachReferrer(videoDetailIntent, trackingParams);
        activity.startActivity(videoDetailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_video_detail2);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
