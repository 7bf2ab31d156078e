/*
 * Turns each kind of playable content model into the one VideoMetadata type the player works with,
 * through a separate creation method for each source model.
 */
package app.playback3;

import analytics.player.TrackingSection;
import app.content.Channel;

import com.seltetor.now.android.model.continuewatching.Program;
import com.seltetor.now.android.model.continuewatching.Video;
import com.seltetor.now.android.model.pageBuilder.CardItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

public interface VideoMetadataMapper {

    VideoMetadata createForChannel(ChannelItem item);

    VideoMetadata createForEditorial(EditorialItem item);

    /**
     * The catchup and generic video mappings also take a TrackingSection alongside the video and
     * program.
     */
    VideoMetadata createForCatchup(Video video, Program program,
                                           TrackingSection section);

    VideoMetadata createForHighlight(Channel channel);

    VideoMetadata createForCard(CardItem item);

    /**
     * Pairs a VideoItem with its ProgramItem in the same way createForCatchup pairs Video and
     * Program, but using the pojo types.
     */
    VideoMetadata createForVideo(VideoItem videoItem, ProgramItem program,
                                        TrackingSection section);
}
