/*
 * Converts REST DTOs, stored download metadata and continue-watching entries into the app's item
 * and model objects. Most mappers go one level at a time and delegate nested parts. For example, a
 * program maps its seasons, each season maps its videos, and each video maps its assets,
 * categorisations, images, channel meta and participants. Single-object mappers usually return
 * null for null input, and list mappers usually return an empty list for a null list while keeping
 * null elements in place. The class holds no per-call state, so one eagerly built instance from
 * getInstance serves every caller. The section mappers are static.
 */
package app.ads;

import app.base.StringUtils;
import app.content.Channel;
import app.content.Download;
import app.content.EpgEvent;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItem;
import com.seltetor.now.android.pojos.AppImagesItem;
import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.ChannelMetaItem;
import com.seltetor.now.android.pojos.EpgSection;
import com.seltetor.now.android.pojos.ImageListItem;
import com.seltetor.now.android.pojos.ImageTypesItem;
import com.seltetor.now.android.pojos.ParticipantItem;
import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.SeasonItem;
import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.pojos.VideoAssetitem;
import com.seltetor.now.android.pojos.VideoCategorisationItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.pojos.rest.AppImagesDto;
import com.seltetor.now.android.pojos.rest.ChannelMetaDto;
import com.seltetor.now.android.pojos.rest.DratanexListDto.EditorialEventDto;
import com.seltetor.now.android.pojos.rest.DratanexListDto.EditorialGroupItemDto;
import com.seltetor.now.android.pojos.rest.DratanexListDto.EditorialItemDto;
import com.seltetor.now.android.pojos.rest.EpgSectionsDto;
import com.seltetor.now.android.pojos.rest.ImageListDto;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.PlayerUrl;
import com.seltetor.now.android.pojos.rest.SectionDto;
import com.seltetor.now.android.pojos.rest.VideoAssetDto;
import com.seltetor.now.android.pojos.rest.VideoCategorisationDto;
import com.seltetor.now.android.pojos.rest.catalog.ParticipantDto;
import com.seltetor.now.android.pojos.rest.catalog.ProgramDto;
import com.seltetor.now.android.pojos.rest.catalog.SeasonDto;
import com.seltetor.now.android.pojos.rest.catalog.VideoDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelDto;
import com.seltetor.now.android.pojos.rest.epg.ChannelGenreDto;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.pojos.rest.epg.PackagesDto;
import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialImage;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import playback.StreamKeyMapper;
import org.threeten.bp.Duration;
import org.threeten.bp.temporal.ChronoUnit;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ItemMapper {

    /**
     * Created when the class loads. The class has no mutable fields, so sharing one instance
     * across callers and threads carries no per-call state.
     */
    private static final ItemMapper instance = new ItemMapper();
    /**
     * True only when the list exists, has at least one entry and that first entry has a non-null
     * href. Entries after the first are never inspected.
     */
    private boolean hasChannelGroupImage(EditorialItemDto dto) {
        return dto.getChannelGroupImages() != null && !dto.getChannelGroupImages().isEmpty() && dto.getChannelGroupImages().get(0).getHref() != null;
    }

    /**
     * Copies only the id, title and type. The title goes into the link field, and the whole
     * continue-watching item is attached so later code can still read its other data.
     */
    private EditorialItem toContinueWatchingEditorialItem(ContinueWatchingItem continueWatchingItem) {
        EditorialItem editorialItem = new EditorialItem();

        editorialItem.setContentId(continueWatchingItem.getId());
        editorialItem.setLink(continueWatchingItem.getTitle());
        editorialItem.setType(continueWatchingItem.getType());
        editorialItem.setContinueWatchingItem(continueWatchingItem);

        return editorialItem;
    }

    /**
     * Copies all five size variants as they are, without checking them, so any of them may be
     * null.
     */
    private EditorialImage toEditorialImage(ImageTypes imageTypes) {
        EditorialImage image = new EditorialImage();
        image.setLarge(imageTypes.getLarge());
        image.setMedium(imageTypes.getMedium());
        image.setSmall(imageTypes.getSmall());
        image.setThumb(imageTypes.getThumb());
        image.setXlarge(imageTypes.getXlarge());
        return image;
    }

    /**
     * Used for channel-group images, which carry a single URL rather than a set of sizes.
     */
    private EditorialImage toEditorialImageFromUrl(String url) {
        EditorialImage editorialImage = new EditorialImage();
        editorialImage.setUrl(url);

        return editorialImage;
    }

    /**
     * Fields are copied as the code pairs them, not by matching names. For example, title goes to
     * link, channel number to description, logo to category, href to summary, stream URL to title
     * and synopsis to continuation token.
     */
    private EditorialItem toEditorialItem(EditorialItemDto dto) {
        EditorialItem item = new EditorialItem();
        item.setSlug(dto.getChannelId());
        item.setContentId(dto.getId());
        item.setType(dto.getItemType());
        item.setLink(dto.getTitle());
        if (dto.getImage() != null) {
            item.setImage(toEditorialImage(dto.getImage()));
        }
        // Runs after the plain image is set, so a usable channel-group image replaces it. A DTO
        // with both ends up with the URL-only image.
        if (hasChannelGroupImage(dto)) {
            item.setImage(toEditorialImageFromUrl(dto.getChannelGroupImages().get(0).getHref()));
        }
        item.setDescription(dto.getChannelNumber());
        item.setCategory(dto.getChannelLogo());
        item.setSummary(dto.getHref());
        item.setCount(dto.getSeason());
        item.setPosition(dto.getEpisode());
        item.setTitle(dto.getStreamUrl());
        item.setCaption(dto.getChannelTag());

        // Without a current event, the subcategory, event id, tag, genre, label and ad request
        // fields stay at their defaults.
        EditorialEventDto eventDto = dto.getCurrentEvent();
        if (eventDto != null) {
            item.setSubCategory(eventDto.getTitle());
            item.setEventId(eventDto.getId());
            item.setTag(eventDto.getImageUrl());
            item.setGenre(eventDto.getStartDateTime());
            item.setLabel(eventDto.getEndDateTime());
            item.setAdRequest(eventDto.getAdRequest());
        }

        // Meta and metadata are copied only when non-null, so a null never overwrites a value the
        // item already had.
        if (dto.getMeta() != null) {
            item.setMetaItem(dto.getMeta());
        }

        if (dto.getMetaData() != null) {
            item.setExtraData(dto.getMetaData());
        }

        item.setContinuationToken(dto.getSynopsis());
        return item;
    }

    /**
     * A null season maps to null, which the list mapper then keeps as a null element.
     */
    private SeasonItem toSeasonItem(SeasonDto dto) {
        if (dto == null) {
            return null;
        }
        SeasonItem item = new SeasonItem();
        item.setSeasonNumber(dto.getSeasonNumber());
        item.setSynopsis(dto.getSynopsis());
        item.setShortSynopsis(dto.getShortSynopsis());
        item.setTotalNumberOfEpisodes(dto.getTotalNumberOfEpisodes());
        item.setCompleteSeason(dto.getCompleteSeason());
        // Videos go through toVideoItems, so a null video list becomes an empty list rather than
        // null.
        item.setVideos(toVideoItems(dto.getVideos()));
        item.setSeasonImageUrl(dto.getSeasonImageUrl());
        item.setDisplayCollectionTitle(dto.getDisplayCollectionTitle());
        item.setDisplayCollectionShortTitle(dto.getDisplayCollectionShortTitle());

        return item;
    }

    public static ItemMapper getInstance() {
        return instance;
    }

    /**
     * Has no null check. A null DTO makes the first getter call throw.
     */
    public static Section toSection(SectionDto dto) {
        Section section = new Section();
        section.setName(dto.getName());
        section.setEndPoint(dto.getEndpoint());
        section.setHandlingType(dto.getHandlingType());
        return section;
    }

    /**
     * Unlike the instance list mappers, this one iterates without a null check, so a null list
     * throws NullPointerException instead of returning an empty list.
     */
    public static List<Section> toSections(List<SectionDto> sections) {
        List<Section> items = new ArrayList<Section>();
        for (SectionDto each : sections) {
            items.add(toSection(each));
        }
        return items;
    }

    /**
     * A null list gives an empty list. Null entries are kept as null elements, so the result size
     * always equals the input size.
     */
    public List<SeasonItem> toSeasonItems(List<SeasonDto> dtos) {
        List<SeasonItem> items = new ArrayList<SeasonItem>();
        if (dtos != null) {
            for (SeasonDto each : dtos) {
                items.add(toSeasonItem(each));
            }
        }
        return items;
    }

    /**
     * Private so the shared instance above is the only one.
     */
    private ItemMapper() {
    }

    /**
     * The man item id goes into the constructor. The remaining fields are copied afterwards
     * without checks.
     */
    public VideoAssetitem toVideoAssetItem(VideoAssetDto dto) {
        if (dto == null) {
            return null;
        }
        VideoAssetitem item = new VideoAssetitem(dto.getManItemId());
        item.setDownloadable(dto.getDownloadable());
        item.setStreamable(dto.getStreamable());
        item.setFileSizeInKiloBytes(dto.getFileSizeInKiloBytes());
        item.setUrl(dto.getUrl());
        item.setTimeCodes(dto.getTimeCodes());

        return item;
    }

    /**
     * Null list gives an empty list, and null entries stay as null elements.
     */
    public List<VideoAssetitem> toVideoAssetItems(List<VideoAssetDto> dtos) {
        List<VideoAssetitem> items = new ArrayList<VideoAssetitem>();
        if (dtos != null) {
            for (VideoAssetDto each : dtos) {
                items.add(toVideoAssetItem(each));
            }
        }
        return items;
    }

    /**
     * Category id and name are required by the constructor. The subcategory parts are set
     * afterwards and may be null.
     */
    public VideoCategorisationItem toVideoCategorisationItem(VideoCategorisationDto dto) {
        if (dto == null) {
            return null;
        }

        VideoCategorisationItem item = new VideoCategorisationItem(dto.getCategoryId(), dto.getCategoryName());
        item.setSubCategoryId(dto.getSubCategoryId());
        item.setSubCategoryName(dto.getSubCategoryName());

        return item;
    }

    /**
     * Null list gives an empty list, and null entries stay as null elements.
     */
    public List<VideoCategorisationItem> toVideoCategorisationItems(List<VideoCategorisationDto> dtos) {
        List<VideoCategorisationItem> items = new ArrayList<VideoCategorisationItem>();
        if (dtos != null) {
            for (VideoCategorisationDto each : dtos) {
                items.add(toVideoCategorisationItem(each));
            }
        }
        return items;
    }

    /**
     * Returns null for a null DTO. Otherwise it copies scalar fields directly and builds nested
     * lists through the sibling mappers, which turn null lists into empty ones.
     */
    public VideoItem toVideoItem(VideoDto dto) {
        if (dto == null) {
            return null;
        }

        // Runs before any getter because it mutates the DTO in place, and the values read below
        // depend on it having been called first.
        dto.flattenFields();

        VideoItem item = new VideoItem();
        item.setId(dto.getId());
        item.setBillboardImageURL(dto.getBillboardImageURL());
        item.setPosterImageUrl(dto.getPosterImageUrl());
        item.setPlayImageUrl(dto.getPlayImageUrl());
        item.setHeroImageUrl(dto.getHeroImageUrl());
        item.setStreamingURL(dto.getStreamingURL());
        item.setDownloadSizeBytes(dto.getDownloadSizeBytes());
        item.setExpiryDateTimeObject(dto.getExpiryDateTimeObject());
        item.setDirectors(dto.getDirectors());
        item.setStarring(dto.getStarring());
        // Count is always reset to 0 here, whatever the DTO carries.
        item.setCount(0);
        item.setDownloadableAvailable(dto.isDownloadAvailable());
        item.setChannelId(dto.getChannelId());
        item.setProgramId(dto.getProgramId());
        item.setShortSynopsis(dto.getShortSynopsis());
        item.setSynopsis(dto.getSynopsis());
        item.setReadableDownloadSizeFormatted(dto.getReadableDownloadSizeFormatted());
        item.setParticipants(toParticipantItems(dto.getParticipants()));
        item.setDurationInSeconds(dto.getDurationInSeconds());
        item.setAirDate(dto.getAirDate());
        item.setPageViews(dto.getPageViews());
        item.setCategorisations(toVideoCategorisationItems(dto.getCategorisations()));
        // Images map to null when the DTO has none. The list-valued neighbours become empty lists
        // instead.
        item.setImages(toImageListItem(dto.getImages()));
        item.setChannelMeta(toChannelMetaItems(dto.getChannelMeta()));
        item.setVideoAssets(toVideoAssetItems(dto.getVideoAssets()));
        item.setGenRefId(dto.getGenRefId());
        item.setManItemId(dto.getManItemId());
        item.setSeasonNumber(dto.getSeasonNumber());
        item.setEpisode(dto.getEpisode());
        item.setTitle(dto.getTitle());

        item.setAgeRestriction(dto.getAgeRestriction());
        item.setYearOfRelease(dto.getYearOfRelease());
        item.setExpired(dto.isExpired());
        item.setGenre(dto.getGenre());
        item.setDisplayAirdate(dto.getDisplayAirdate());
        item.setDisplayItemDetails(dto.getDisplayItemDetails());
        item.setDisplayTitle(dto.getDisplayTitle());
        item.setDisplayItemDetailedTitle(dto.getDisplayItemDetailedTitle());
        item.setDisplayItemTitle(dto.getDisplayItemTitle());
        item.setAdTag(dto.getAdTag());
        item.setAdRequest(dto.getAdRequest());
        // A null or empty asset list leaves the additional properties unset. Only the first
        // asset's properties are used.
        if (dto.getVideoAssets() != null && !dto.getVideoAssets().isEmpty()) {
            item.setAdditionalProperties(dto.getVideoAssets().get(0).getAdditionalProperties());
        }

        return item;
    }

    /**
     * @deprecated do not use
     */
    @Deprecated
    public VideoItem toVideoItemFromHolder(Download download) {
        // Null is returned when there is nothing to convert, either no download or a download
        // without metadata.
        if (download == null || download.getMetadata()== null) {
            return null;
        }
        VideoMetadata playlistItem = download.getMetadata() ;
        Timber.d("converting - %s", playlistItem);
        VideoItem item = new VideoItem();
        item.setId(playlistItem.getId());
        item.setTitle(playlistItem.getTitle());
        // Episode, season and duration are read through Long.valueOf and narrowed with intValue,
        // so a value outside the int range wraps rather than failing.
        item.setEpisode(Long.valueOf(playlistItem.getEpisodeNumber()).intValue());
        item.setSeasonNumber(Long.valueOf(playlistItem.getSeasonNumber()).intValue());
        item.setStreamingURL(playlistItem.getVideoUrl());
        item.setManItemId(playlistItem.getManItemIdExt());
        item.setGenRefId(playlistItem.getGenRefId());
        item.setDurationInSeconds(Long.valueOf(playlistItem.getDuration()).intValue());
        item.setSynopsis(playlistItem.getDescription());
        // The expiry time comes from the download record, not from the metadata.
        item.setExpiryDateTimeObject(download.getDateExpiryTime());
        item.setPlayImageUrl(playlistItem.getHeroImageUrl());
        item.setPosterImageUrl(playlistItem.getCardImageUrl());
        // Forced to TRUE because the item is built from an existing download.
        item.setDownloadableAvailable(Boolean.TRUE);
        return item;
    }

    /**
     * A null list gives an empty list.
     */
    public List<VideoItem> toVideoItems(List<VideoDto> dtos) {
        List<VideoItem> items = new ArrayList<VideoItem>();
        if (dtos != null) {
            for (VideoDto video : dtos) {
                // Null entries become null elements. A video without assets is mapped without
                // additional properties.
                items.add(toVideoItem(video));
            }
        }
        return items;
    }

    /**
     * Each of the three image groups is mapped separately, so a missing web, app or logo group
     * becomes null while the others are still filled.
     */
    public AppImagesItem toAppImagesItem(AppImagesDto dto) {
        if (dto == null) {
            return null;
        }
        return new AppImagesItem(toImageTypesItem(dto.getWeb()), toImageTypesItem(dto.getApp()), toImageTypesItem(dto.getLogos()));
    }

    public BouquetItem toBouquetItem(PackagesDto dto) {
        if (dto == null) {
            return null;
        }
        BouquetItem item = new BouquetItem();
        item.setId(dto.getId());
        item.setTitle(dto.getTitle());
        // With a null channel list, channels are not set at all, rather than set to an empty list.
        // Null channel entries become null elements.
        if (dto.getChannels() != null) {
            List<ChannelItem> channels = new ArrayList<>();
            for (ChannelDto channelDto : dto.getChannels()) {
                channels.add(toChannelItem(channelDto));
            }
            item.setChannels(channels);
        }
        return item;
    }

    /**
     * Null and empty input both give an empty list. Null entries stay as null elements.
     */
    public List<BouquetItem> toBouquetItems(List<PackagesDto> dtos) {
        List<BouquetItem> items = new ArrayList<>();
        if (dtos != null && !dtos.isEmpty()) {
            for (PackagesDto bouquetDto : dtos) {
                items.add(toBouquetItem(bouquetDto));
            }
        }
        return items;
    }

    /**
     * Maps the intermediate ChannelItem, not a DTO. Play URL comes from the WebAlt stream URL,
     * slug from description and thumbnail URL from the notification id.
     */
    public Channel toChannelModel(ChannelItem item) {
        if (item == null) {
            return null;
        }
        Channel channel = new Channel();
        channel.setChannelId(item.getId());
        channel.setSlug(item.getDescription());
        channel.setBonus(item.isBonus());
        channel.setLogoUrl(item.getLogoUrl());
        channel.setName(item.getName());
        channel.setPlayUrl(item.getStreamUrlAlt());
        channel.setNumber(item.getNumber());
        channel.setThumbnailUrl(item.getNotificationId());
        return channel;
    }

    /**
     * Returns null for null input. Streams other than WebAlt are ignored, the channel number must
     * parse as an int, and streamability is derived from the mapped WebAlt URL.
     */
    public ChannelItem toChannelItem(ChannelDto dto) {
        if (dto == null) {
            return null;
        }
        dto.parseLogo();
        dto.parseStreamUrl();
        ChannelItem item = new ChannelItem();
        item.setId(dto.getId());
        item.setDescription(dto.getDescription());
        item.setBonus(dto.isBonus());
        item.setLogoUrl(dto.parseLogo());
        item.setName(dto.getChannelName());
        item.setGenres(toChannelGenreItems(dto.getGenres()));
        item.setEvents(dto.getEvents());
        item.setImages(toImageTypesItem(dto.getImages()));
        item.setNotificationId(dto.getNotificationId());
        if (dto.getStreams() != null) {
            // Null stream entries are skipped. If several WebAlt entries exist, the last one wins
            // because each overwrites the previous value.
            for (PlayerUrl playerUrlDto : dto.getStreams()) {
                if (playerUrlDto == null) {
                    continue;
                }
                String streamType = playerUrlDto.getStreamType();
                String streamUrl = playerUrlDto.getPlayerUrl();
                // The stream type is compared without regard to case, so "webalt" and "WEBALT"
                // both match.
                if ("WebAlt".equalsIgnoreCase(streamType)) {
                    item.setStreamUrlAlt(StreamKeyMapper.mapStreamUrl(streamUrl));
                }
            }
        }
        // A null, blank or non-numeric channel number makes parseInt throw, so the number falls
        // back to 0. For example, "12" gives 12 and "12a" gives 0.
        try {
            item.setNumber(Integer.parseInt(dto.getChannelNumber()));
        } catch(Exception e){
            item.setNumber( 0 );
        }
        // With no WebAlt stream, or one whose mapped URL is empty per StringUtils, the channel is
        // marked not streamable.
        item.setStreamable(!StringUtils.isEmpty(item.getStreamUrlAlt()));
        return item;
    }

    /**
     * Null list gives an empty list, and null entries stay as null elements.
     */
    public List<ChannelMetaItem> toChannelMetaItems(List<ChannelMetaDto> dtos) {
        List<ChannelMetaItem> items = new ArrayList<ChannelMetaItem>();
        if (dtos != null) {
            for (ChannelMetaDto each : dtos) {
                items.add(toChannelMetaItem(each));
            }
        }
        return items;
    }

    /**
     * A null DTO still yields a non-null, empty group, so callers never receive null from here.
     */
    public EditorialGroup toEditorialGroup(EditorialGroupItemDto dto) {
        EditorialGroup group = new EditorialGroup();
        if (dto != null) {
            // The title is used only when name is null and title is not. If both are null, name
            // stays null.
            if (dto.getName() == null && dto.getTitle() != null) {
                group.setName(dto.getTitle());
            } else {
                group.setName(dto.getName());
            }
            group.setType(dto.getEditorialType());
            // A missing refresh time or rank becomes 0 instead of failing on unboxing.
            group.setLastUpdated(dto.getRefreshTime() != null ? dto.getRefreshTime() : 0);
            group.setSubtitle(dto.getEndpoint());
            group.setRank(dto.getRank() != null ? dto.getRank() : 0);
            // Paging fields are copied as the code pairs them: page number to total count, page
            // size to position, total number to offset and total count to limit.
            group.setTotalCount(dto.getPageNumber());
            group.setPosition(dto.getPageSize());
            group.setOffset(dto.getTotalNumber());
            group.setLimit(dto.getTotalCount());
            // Editorial items come first, then continue-watching items, each in its source order.
            // Null lists add nothing.
            List<EditorialItem> items = new ArrayList<>();
            List<EditorialItemDto> editorialItems = dto.getEditorialItems();
            if (editorialItems != null) {
                for (EditorialItemDto itemDto : editorialItems) {
                    items.add(toEditorialItem(itemDto));
                }
            }
            List<ContinueWatchingItem> continueWatchingItems = dto.getContinueWatchingItems();
            if (continueWatchingItems != null) {
                for (ContinueWatchingItem continueWatchingItem : continueWatchingItems) {
                    items.add(toContinueWatchingEditorialItem(continueWatchingItem));
                }
            }
            group.setItems(items);
        }
        return group;
    }

    /**
     * Has no null check, so a null DTO throws on the first getter.
     */
    public EpgSection toEpgSection(EpgSectionsDto epgSectionsDto) {
        EpgSection epgSection = new EpgSection();
        epgSection.setEndpoint(epgSectionsDto.getEndpoint());
        epgSection.setName(epgSectionsDto.getName());
        epgSection.setRank(epgSectionsDto.getRank());
        Integer retryRefreshInSeconds = epgSectionsDto.getRetryRefreshInSeconds();
        // A missing retry interval becomes a zero Duration. For example, 30 becomes 30 seconds and
        // null becomes 0 seconds.
        epgSection.setRetryRefreshTime(Duration.ofSeconds(retryRefreshInSeconds != null ? retryRefreshInSeconds : 0L));
        return epgSection;
    }

    /**
     * Returns null for null input. Fields are copied as the code pairs them, not by matching
     * names, for example title goes to description and main content id to title.
     */
    public EpgEvent toEventModel(EventDto dto) {
        if (dto == null) {
            return null;
        }
        final long startTime = ChronoUnit.SECONDS.between(dto.getStartDateObject(), dto.getStartDateObject().truncatedTo(ChronoUnit.DAYS));
        final int duration = dto.getDurationTime(TimeUnit.SECONDS);
        EpgEvent event = new EpgEvent();
        event.setEventId(dto.getId());
        event.setShortTitle(dto.getEventId());
        event.setDescription(dto.getTitle());
        event.setPosterUrl(dto.getLongSynopsis());
        event.setStartTimeRaw(dto.getStartDateTime());
        event.setDateTime(dto.getDuration());
        event.setHasCatchup(dto.getRepeat());
        event.setChannel(dto.getChannel());
        event.setTitle(dto.getMainContentID());
        event.setSubtitle(dto.getMainGroupId());
        event.setSynopsis(dto.getSubGroupId());
        event.setCategory(dto.getMaturityClassification());
        event.setSeriesTitle(dto.getRating());
        event.setImageUrl(dto.getChannelTag());
        event.setSeasonNumber(dto.getYear());
        event.setPremium(dto.getBlockStream());
        event.setEpisodeNumber(dto.getSeasonNumber());
        event.setAgeRating(dto.getEpisodeNumber());
        event.setImages(dto.getThumbnailImages());
        event.setTimeShiftStream(dto.getTimeShiftStream());
        event.setAdRequest(dto.getAdRequest());
        // Channel code takes the first non-null size, trying xlarge, large, medium, small and then
        // thumb. If images is null or every size is null, channel code is left unchanged.
        ImageTypes images = event.images;
        if (images != null) {
            if (images.getXlarge() != null) {
                event.channelCode = images.getXlarge();
            } else if (images.getLarge() != null) {
                event.channelCode = images.getLarge();
            } else if (images.getMedium() != null) {
                event.channelCode = images.getMedium();
            } else if (images.getSmall() != null) {
                event.channelCode = images.getSmall();
            } else if (images.getThumb() != null) {
                event.channelCode = images.getThumb();
            }
        }
        event.setStartTime(dto.getStartDateObject());
        return event;
    }

    /**
     * Null and empty input both give an empty list. Null entries stay as null elements.
     */
    public List<EpgEvent> toEventModels(List<EventDto> dtos) {
        List<EpgEvent> events = new ArrayList<EpgEvent>();
        if (dtos != null && dtos.size() > 0) {
            for (EventDto dto : dtos) {
                events.add(toEventModel(dto));
            }
        }
        return events;
    }

    /**
     * Copies only id and name.
     */
    public ChannelGenreItem toChannelGenreItem(ChannelGenreDto dto) {
        if (dto == null) {
            return null;
        }
        ChannelGenreItem item = new ChannelGenreItem();
        item.setId(dto.getId());
        item.setName(dto.getName());
        return item;
    }

    /**
     * Unlike the other list mappers, null entries are dropped, so the result can be shorter than
     * the input.
     */
    public List<ChannelGenreItem> toChannelGenreItems(List<ChannelGenreDto> dtos) {
        List<ChannelGenreItem> items = new ArrayList<>();
        if (dtos != null && !dtos.isEmpty()) {
            for (ChannelGenreDto dto : dtos) {
                ChannelGenreItem item = toChannelGenreItem(dto);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Each of the seven image groups maps independently, and a missing group becomes null.
     */
    public ImageListItem toImageListItem(ImageListDto dto) {
        if (dto == null) {
            return null;
        }
        ImageListItem item = new ImageListItem();
        item.setBillboard(toImageTypesItem(dto.getBillboard()));
        item.setHeroImage(toImageTypesItem(dto.getHeroImage()));
        item.setPoster(toImageTypesItem(dto.getPoster()));
        item.setPlayImage(toImageTypesItem(dto.getPlayImage()));
        item.setThumbnailUri(toImageTypesItem(dto.getThumbnailUri()));
        item.setLogos(toImageTypesItem(dto.getLogos()));
        item.setShowLogo(toImageTypesItem(dto.getShowLogo()));
        return item;
    }

    /**
     * All five sizes are copied as they are, nulls included.
     */
    public ImageTypesItem toImageTypesItem(ImageTypes dto) {
        if (dto == null) {
            return null;
        }
        ImageTypesItem item = new ImageTypesItem();
        item.setMedium(dto.getMedium());
        item.setLarge(dto.getLarge());
        item.setSmall(dto.getSmall());
        item.setXlarge(dto.getXlarge());
        item.setThumb(dto.getThumb());
        return item;
    }

    /**
     * Null list gives an empty list, and null entries stay as null elements.
     */
    public List<ParticipantItem> toParticipantItems(List<ParticipantDto> dtos) {
        List<ParticipantItem> items = new ArrayList<ParticipantItem>();
        if (dtos != null) {
            for (ParticipantDto each : dtos) {
                items.add(toParticipantItem(each));
            }
        }
        return items;
    }

    /**
     * Null input gives null. Otherwise only the watchlist flag and toggle endpoint are carried
     * over.
     */
    public PreferenceItem toPreferenceItem(PreferenceDto dto) {
        if (dto == null) {
            return null;
        }
        PreferenceItem item = new PreferenceItem();
        item.setWatchlistItem(dto.isWatchlistItem());
        item.setWatchlistToggleEndpoint(dto.getWatchlistToggleEndpoint());
        return item;
    }

    /**
     * Seasons and channels become empty lists when missing, while images become null.
     */
    public ProgramItem toProgramItem(ProgramDto dto) {
        if (dto == null) {
            return null;
        }
        ProgramItem item = new ProgramItem();
        item.setId(dto.getId());
        item.setPosterImageUrl(dto.getPosterImageUrl());
        item.setBillboardImageURL(dto.getBillboardImageURL());
        item.setSynopsis(dto.getSynopsis());
        item.setTitle(dto.getTitle());
        item.setSeasons(toSeasonItems(dto.getSeasons()));
        item.setImages(toImageListItem(dto.getImages()));
        item.setChannels(toChannelMetaItems(dto.getChannels()));
        item.setMainGroupId(dto.getMainGroupId());
        item.setChannelId(dto.getChannelId());
        return item;
    }

    /**
     * Channel images are mapped through toAppImagesItem, so missing images give a null image part.
     */
    public ChannelMetaItem toChannelMetaItem(ChannelMetaDto dto) {
        if (dto == null) {
            return null;
        }
        return new ChannelMetaItem(dto.getChannelId(), dto.getChannelNumber(),
                toAppImagesItem(dto.getImages()));
    }

    /**
     * Null input gives null. Otherwise all four fields are passed to the constructor unchanged.
     */
    public ParticipantItem toParticipantItem(ParticipantDto dto) {
        if (dto == null) {
            return null;
        }
        return new ParticipantItem(dto.getId(), dto.getName(), dto.getSurname(),
                dto.getRole());
    }
}
