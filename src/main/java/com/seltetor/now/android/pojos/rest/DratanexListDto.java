/*
 * Maps a JSON response holding editorial groups into nested Jackson types. The top-level "items"
 * array becomes EditorialGroupItemDto entries. Each group holds EditorialItemDto entries under
 * "editorialItems" and continue-watching entries under its own "items" key. Each item may carry an
 * EditorialEventDto as its current event. Type checks on groups and items compare a string field
 * against fixed labels, ignoring case. Unknown JSON keys are dropped on reading, and null fields
 * are omitted on writing.
 */
package com.seltetor.now.android.pojos.rest;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.model.channelGroup.ChannelGroupImagesLink;
import com.seltetor.now.android.model.continuewatching.ContinueWatchingItem;
import com.seltetor.now.android.pojos.EditorialMetaItem;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DratanexListDto {

    /**
     * Starts as an empty list, so a response without "items" yields no groups instead of null. An
     * explicit JSON null would still replace it.
     */
    @JsonProperty("items")
    private List<EditorialGroupItemDto> items = new ArrayList<>();

    /**
     * Returns the live list, so changes made by callers alter this object.
     */
    public List<EditorialGroupItemDto> getItems() {
        return items;
    }

    /**
     * One event attached to an editorial item. Its start and end times are kept as the raw strings
     * from JSON and are not parsed into dates.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public static class EditorialEventDto {

        @JsonProperty("adRequest")
        private AdRequestModel adRequest;
        @JsonProperty("endDateTime")
        private String         endDateTime;
        @JsonProperty("imageUrl")
        private String         imageUrl;
        @JsonProperty("startDateTime")
        private String          startDateTime;
        @JsonProperty("title")
        private String         title;
        /**
         * "id" has a getter but no setter; Jackson fills it through the annotated field.
         */
        @JsonProperty("id")
        private String         id;

        public String getId() {
            return id;
        }

        public AdRequestModel getAdRequest() {
            return adRequest;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStartDateTime() {
            return startDateTime;
        }

        public String getTitle() {
            return title;
        }

        public void setAdRequest(AdRequestModel adRequest) {
            this.adRequest = adRequest;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry in an editorial group. Its kind is given by the "editorialItemType" string, which
     * isChannel, isProgram and isVideo test.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public static class EditorialItemDto {
        /**
         * These labels are compared with equalsIgnoreCase, so "program" or "PROGRAM" also match.
         */
        private static final String ITEM_TYPE_PROGRAM = "Program";
        private static final String ITEM_TYPE_CHANNEL = "Channel";
        private static final String ITEM_TYPE_VIDEO   = "Video";


        @JsonProperty("channelDescription")
        private String                      channelDescription;
        /**
         * With ACCEPT_SINGLE_VALUE_AS_ARRAY, a single JSON object under "images" is read as a
         * one-element list, so both shapes end up in channelGroupImages.
         */
        @JsonProperty("images")
        @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
        private ArrayList<ChannelGroupImagesLink> channelGroupImages;
        @JsonProperty("channelId")
        private String                      channelId;
        @JsonProperty("channelLogo")
        private String                      channelLogo;
        @JsonProperty("channelNumber")
        private String                      channelNumber;
        @JsonProperty("channelTag")
        private String                      channelTag;
        /**
         * The nested event is read with the same rules as this class and is null when the key is
         * absent.
         */
        @JsonProperty("currentEvent")
        private EditorialEventDto           currentEvent;
        /**
         * Episode and season are boxed Integers, so a missing key stays null instead of becoming
         * 0.
         */
        @JsonProperty("episode")
        private Integer                     episode;
        @JsonProperty("href")
        private String                      href;
        @JsonProperty("id")
        private String                      id;
        /**
         * "image" holds a single ImageTypes, separate from the "images" list above; both keys can
         * appear in the same item.
         */
        @JsonProperty("image")
        private ImageTypes                  image;
        @JsonProperty("editorialItemType")
        private String                      itemType;
        @JsonProperty("meta")
        private EditorialMetaItem               meta;
        /**
         * Each element keeps a raw JSON object as key/value pairs, and LinkedHashMap keeps the
         * keys in the order they arrived.
         */
        @JsonProperty("metaData")
        private List<LinkedHashMap<String, Object>> metaData;
        @JsonProperty("season")
        private Integer season;
        /**
         * Like id in EditorialEventDto, streamUrl has a getter only and is set by Jackson through
         * the field.
         */
        @JsonProperty("streamUrl")
        private String streamUrl;
        @JsonProperty("synopsis")
        private String synopsis;
        @JsonProperty("title")
        private String title;


        /**
         * Returns false when itemType is null, because equalsIgnoreCase with a null argument
         * returns false. For any value, at most one of the three checks can be true.
         */
        public boolean isChannel(){
            return ITEM_TYPE_CHANNEL.equalsIgnoreCase(itemType);
        }

        public boolean isProgram(){
            return ITEM_TYPE_PROGRAM.equalsIgnoreCase(itemType);
        }

        public boolean isVideo(){
            return ITEM_TYPE_VIDEO.equalsIgnoreCase(itemType);
        }

        public ArrayList<ChannelGroupImagesLink> getChannelGroupImages() {
            return channelGroupImages;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelLogo() {
            return channelLogo;
        }

        public String getChannelNumber() {
            return channelNumber;
        }

        public String getChannelTag() {
            return channelTag;
        }

        public EditorialEventDto getCurrentEvent() {
            return currentEvent;
        }

        public Integer getEpisode() {
            return episode;
        }

        public String getHref() {
            return href;
        }

        public String getId() {
            return id;
        }

        public ImageTypes getImage() {
            return image;
        }

        public String getItemType() {
            return itemType;
        }

        public EditorialMetaItem getMeta() {
            return meta;
        }

        public List<LinkedHashMap<String, Object>> getMetaData() {
            return metaData;
        }

        public Integer getSeason() {
            return season;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getTitle() {
            return title;
        }

        public void setChannelGroupImages(ArrayList<ChannelGroupImagesLink> channelGroupImages) {
            this.channelGroupImages = channelGroupImages;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelLogo(String channelLogo) {
            this.channelLogo = channelLogo;
        }

        public void setChannelNumber(String channelNumber) {
            this.channelNumber = channelNumber;
        }

        public void setCurrentEvent(EditorialEventDto currentEvent) {
            this.currentEvent = currentEvent;
        }

        public void setEpisode(Integer episode) {
            this.episode = episode;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(ImageTypes image) {
            this.image = image;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setMeta(EditorialMetaItem meta) {
            this.meta = meta;
        }

        public void setMetaData(List<LinkedHashMap<String, Object>> metaData) {
            this.metaData = metaData;
        }

        public void setSeason(Integer season) {
            this.season = season;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A named group of editorial items, with paging figures and a refresh interval, all read from
     * JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public static class EditorialGroupItemDto {

        /**
         * "TV" and "Catchup" are the only editorial types tested here; any other value makes both
         * checks false.
         */
        private static final String EDITORIAL_TYPE_TV      = "TV";
        private static final String EDITORIAL_TYPE_CATCHUP = "Catchup";


        /**
         * JSON "count" maps to totalCount and "total" maps to totalNumber. The field names do not
         * mirror the keys, so check the annotation before renaming either one.
         */
        @JsonProperty("count")
        private Integer                 		   totalCount;
        @JsonProperty("total")
        private Integer                 		   totalNumber;
        @JsonProperty("editorialListType")
        private String                  		   editorialType;
        /**
         * Both lists start empty. A group that has only "editorialItems" or only "items" therefore
         * still returns an empty list, not null, for the other.
         */
        @JsonProperty("editorialItems")
        private List<EditorialItemDto>  		   editorialItems	    = new ArrayList<>();
        /**
         * Inside a group, "items" holds ContinueWatchingItem entries, while the outer "items" key
         * holds the groups themselves.
         */
        @JsonProperty("items")
        private List<ContinueWatchingItem>         continueWatchingItems	= new ArrayList<>();
        @JsonProperty("endpoint")
        private String                    		   endpoint;
        @JsonProperty("name")
        private String                    		   name;
        /**
         * "page" and "page_size" keep the paging position as sent; no bounds are checked here.
         */
        @JsonProperty("page")
        private Integer                   		   pageNumber;
        @JsonProperty("page_size")
        private Integer                   		   pageSize;
        @JsonProperty("rank")
        private Integer                   		   rank;
        /**
         * Kept as the raw number of seconds from "timeToRefreshInSeconds"; no unit conversion is
         * done here.
         */
        @JsonProperty("timeToRefreshInSeconds")
        private Long                      		   refreshTime;
        @JsonProperty("title")
        private String                    		   title;

        /**
         * As with the item checks, matching ignores case, and a null editorialType gives false for
         * both isCatchup and isTv.
         */
        public boolean isCatchup(){
            return EDITORIAL_TYPE_CATCHUP.equalsIgnoreCase(editorialType);
        }

        public boolean isTv(){
            return EDITORIAL_TYPE_TV.equalsIgnoreCase(editorialType);
        }

        public List<ContinueWatchingItem> getContinueWatchingItems() {
            return continueWatchingItems;
        }

        public List<EditorialItemDto> getEditorialItems() {
            return editorialItems;
        }

        public String getEditorialType() {
            return editorialType;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getName() {
            return name;
        }

        public Integer getPageNumber() {
            return pageNumber;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getRank() {
            return rank;
        }

        public Long getRefreshTime() {
            return refreshTime;
        }

        public String getTitle() {
            return title;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public Integer getTotalNumber() {
            return totalNumber;
        }

        /**
         * Setters accept null, which replaces the default empty list.
         */
        public void setContinueWatchingItems(List<ContinueWatchingItem> continueWatchingItems) {
            this.continueWatchingItems = continueWatchingItems;
        }

        public void setEditorialItems(List<EditorialItemDto> editorialItems) {
            this.editorialItems = editorialItems;
        }

        public void setEditorialType(String editorialType) {
            this.editorialType = editorialType;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public void setRefreshTime(Long refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalNumber(Integer totalNumber) {
            this.totalNumber = totalNumber;
        }
    }
}
