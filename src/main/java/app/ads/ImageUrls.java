/*
 * Picks display images and the next video to play from channel, catch-up and continue-watching
 * models. Image lookups share one fallback order: a direct poster URL when the model has one, then
 * the xlarge, large, medium and small sizes. They take the first non-empty one and return null
 * when none is set. getCatchupPosterUrl falls back to getVideoPosterUrl when the catch-up has no
 * program. The two next-video finders reverse each season's video list before searching it.
 */
package app.ads;

import com.seltetor.now.android.model.continuewatching.Items;
import com.seltetor.now.android.model.continuewatching.Program;
import com.seltetor.now.android.model.continuewatching.Seasons;
import com.seltetor.now.android.model.continuewatching.Video;
import com.seltetor.now.android.pojos.AppImagesItem;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.ImageListItem;
import com.seltetor.now.android.pojos.ImageTypesItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.catalog.CatalogItemDto;
import com.seltetor.now.android.pojos.rest.catalog.ProgramDto;
import com.seltetor.now.android.pojos.rest.catalog.SeasonDto;
import com.seltetor.now.android.pojos.rest.catalog.VideoDto;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.base.StringUtils;

public class ImageUrls {



    /**
     * Returns null for a null channel or missing app images. Otherwise it returns the largest
     * non-empty app size, or null if all sizes are empty.
     */
    public static String getChannelImageUrl(ChannelMetaItem channel) {
        String img = null;
        if (channel != null) {
            AppImagesItem images = channel.getImages();
            if (images == null) {
                return img;
            }
            ImageTypesItem channelPromo = images.getApp();

            if (channelPromo == null) {
                return img;
            }
            if (!StringUtils.isEmpty(channelPromo.getXlarge())) {
                img = channelPromo.getXlarge();
            } else if (!StringUtils.isEmpty(channelPromo.getLarge())) {
                img = channelPromo.getLarge();
            } else if (!StringUtils.isEmpty(channelPromo.getMedium())) {
                img = channelPromo.getMedium();
            } else if (!StringUtils.isEmpty(channelPromo.getSmall())) {
                img = channelPromo.getSmall();
            }
        }
        return img;
    }
    public static String getCatchupPosterUrl(CatchupDetails details) {
        // details must not be null; only its program and video fields are read.
        final ProgramItem program = details.program;
        String programImage = null;
        if (program != null) {
            programImage = program.getPosterImageUrl();
            ImageListItem images = program.getImages();
            // A non-null poster URL on the program wins even when it is empty, because this check
            // tests for null rather than emptiness.
            if (programImage == null && images != null) {
                ImageTypesItem poster = images.getPoster();
                if (poster != null) {
                    if (!StringUtils.isEmpty(poster.getXlarge())) {
                        programImage = poster.getXlarge();
                    } else if (!StringUtils.isEmpty(poster.getLarge())) {
                        programImage = poster.getLarge();
                    } else if (!StringUtils.isEmpty(poster.getMedium())) {
                        programImage = poster.getMedium();
                    } else if (!StringUtils.isEmpty(poster.getSmall())) {
                        programImage = poster.getSmall();
                    }
                }
            }
        } else {
            // Without a program, the poster comes from the catch-up's video, which may itself be
            // null.
            programImage = getVideoPosterUrl(details.video);
        }
        return programImage;
    }
    /**
     * Returns the item's own video when present. Otherwise it searches the program's seasons in
     * order and answers from the first season that has videos.
     */
    public static Video findVideo(Items nextItems, String currentVideoId) {
        Video upNextVideo = nextItems.getVideo();
        if (upNextVideo != null) {
            return upNextVideo;
        }
        Program nextFromProgram = nextItems.getProgram();
        // No program, or an empty season list, yields null.
        if (nextFromProgram == null || nextFromProgram.getSeasons().isEmpty()) {
            return upNextVideo;
        }
        // Marks the program as having seasons before any season is scanned, so the flag is set
        // even when no video is found.
        nextFromProgram.setHasSeasons(Boolean.TRUE);
        for (Seasons seasons : nextFromProgram.getSeasons()) {
            if (!seasons.getVideos().isEmpty()) {
                // The loop and fallback below call getVideos again and rely on seeing this
                // reversed order.
                Collections.reverse(seasons.getVideos());
                for (Video video : seasons.getVideos()) {
                    // A video whose id equals currentVideoId is returned. Otherwise the first
                    // video after reversal is returned, so only the first non-empty season is ever
                    // consulted.
                    if (Objects.equals(video.getId(), currentVideoId)) {
                        return video;
                    }
                }
                if (seasons.getVideos().size() > 0) {
                    return seasons.getVideos().get(0);
                }
            }
        }
        return upNextVideo;
    }

    /**
     * Same search as findVideo but over catalog DTOs, with each hit mapped to a VideoItem through
     * ItemMapper. Returns null when nothing is found.
     */
    public static VideoItem findVideoDto(CatalogItemDto nextItems, String currentVideoId) {
        VideoItem upNextVideo = null;
        VideoDto upNextVideoDto = nextItems.getVideo();
        if (upNextVideoDto != null) {
            // The item's own video takes priority and is flattened before mapping.
            upNextVideoDto.flattenFields();
            return ItemMapper.getInstance().toVideoItem(upNextVideoDto);
        }
        ProgramDto nextFromProgram = nextItems.getProgram();
        // Unlike findVideo, a null season list is tolerated. Only seasons with a non-null,
        // non-empty video list are scanned.
        if (nextFromProgram != null && nextFromProgram.getSeasons() != null) {
            nextFromProgram.setHasSeasons(true);
            for (SeasonDto seasons : nextFromProgram.getSeasons()) {
                List<VideoDto> videos = seasons.getVideos();
                if (videos != null && !videos.isEmpty()) {
                    Collections.reverse(videos);
                    for (VideoDto video : seasons.getVideos()) {
                        // Videos that have an image set but no poster inherit the program's
                        // poster, which may be null. This changes the DTOs before they are mapped.
                        if(video.getImages() != null && video.getImages().getPoster() == null && nextFromProgram.getImages() != null){
                            video.getImages().setPoster(nextFromProgram.getImages().getPoster());
                        }
                    }
                    for (VideoDto video : seasons.getVideos()) {
                        // equals is called on each video's id, so season videos need a non-null
                        // id. A match is mapped and returned.
                        if (video.getId().equals(currentVideoId)) {
                            return ItemMapper.getInstance().toVideoItem(video);
                        }
                    }
                    if (videos.size() > 0) {
                        // With no id match, the first video of the reversed list is returned, so
                        // later seasons are never reached.
                        return ItemMapper.getInstance().toVideoItem(videos.get(0));
                    }
                }
            }
        }
        return upNextVideo;
    }

    /**
     * A null video gives null. A non-null poster URL is returned as is; otherwise the poster sizes
     * are tried from largest to smallest.
     */
    public static String getVideoPosterUrl(VideoItem video) {
        String videoImage = null;
        if (video != null) {
            videoImage = video.getPosterImageUrl();
            if (videoImage != null) {
                return videoImage;
            }
            ImageListItem images = video.getImages();
            if (images == null) {
                return videoImage;
            }
            ImageTypesItem videoPoster = images.getPoster();
            if (videoPoster == null) {
                return videoImage;
            }

            if (!StringUtils.isEmpty(videoPoster.getXlarge())) {
                videoImage = videoPoster.getXlarge();
            } else if (!StringUtils.isEmpty(videoPoster.getLarge())) {
                videoImage = videoPoster.getLarge();
            } else if (!StringUtils.isEmpty(videoPoster.getMedium())) {
                videoImage = videoPoster.getMedium();
            } else if (!StringUtils.isEmpty(videoPoster.getSmall())) {
                videoImage = videoPoster.getSmall();
            }
        }
        return videoImage;
    }
}
