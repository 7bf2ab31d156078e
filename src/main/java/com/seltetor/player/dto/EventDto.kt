package com.seltetor.player.dto

import app.json.JsonKey
import app.playback.DateTimeParser
import app.schedule.model.ScheduleEvent

data class EventDto(
    @JsonKey("id")
    var id: String = "",
    @JsonKey("genRef")
    var genRef: String = "",
    @JsonKey("mainContentID")
    var mainContentID: String = "",
    @JsonKey("title")
    var title: String = "",
    @JsonKey("episodeTitle")
    var episodeTitle: String = "",
    @JsonKey("longSynopsis")
    var longSynopsis: String = "",
    @JsonKey("seasonNumber")
    var seasonNumber: String = "",
    @JsonKey("episodeNumber")
    var episodeNumber: String = "",
    @JsonKey("isLive")
    var isLive: Boolean = false,
    @JsonKey("startDateTime")
    var startDateTime: String = "",
    @JsonKey("endDateTime")
    var endDateTime: String = "",
    @JsonKey("duration")
    var duration: String = "",
    @JsonKey("maturityClassification")
    var maturityClassification: String = "",
    @JsonKey("rating")
    var rating: String = "",
    @JsonKey("year")
    var year: Int = 0,
    @JsonKey("genres")
    var genres: List<String> = listOf(),
    @JsonKey("genreGroup")
    var genreGroup: String = "",
    @JsonKey("secondaryGenre")
    var secondaryGenre: String = "",
    @JsonKey("primaryGenre")
    var primaryGenre: String = "",
    @JsonKey("tertiaryGenre")
    var tertiaryGenre: String = "",
    @JsonKey("channelTag")
    var channelTag: String = "",
    @JsonKey("blockStream")
    var blockStream: Boolean = false,
    @JsonKey("scheduleId")
    var scheduleId: String = "",
    @JsonKey("associatedChannels")
    var associatedChannels: List<String> = listOf(),
    @JsonKey("timeShiftStream")
    var timeShiftStream: TimeShiftStreamDto = TimeShiftStreamDto(),
    @JsonKey("previousEventId")
    var previousEventId: String = "",
    @JsonKey("nextEventId")
    var nextEventId:String = ""
){
    // Only some fields reach the model. Genre comes from primaryGenre alone, and the playback url
    // is the timeShiftStream dash value. The start, end and duration strings go to DateTimeParser
    // even when they were left at their empty defaults.
    fun mapToModel(): ScheduleEvent = ScheduleEvent(
        id = id,
        genRef = genRef,
        title = title,
        episodeTitle = episodeTitle,
        genre = primaryGenre,
        nextEventId = nextEventId,
        startDateTime = DateTimeParser.instance.parseDateTime(startDateTime),
        endDateTime = DateTimeParser.instance.parseDateTime(endDateTime),
        duration = DateTimeParser.instance.parseDuration(duration),
        isLive = isLive,
        url = timeShiftStream.dash
    )
}
