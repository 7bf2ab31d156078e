/*
 * Holds one schedule event as read from JSON and turns it into the app's Event model. Gson fills
 * EventDto by its serialized names, then mapToModel copies a subset of the fields, parses the
 * start, end and duration strings through DateTimeParser, and narrows the time-shift stream to its
 * dash value.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName
import app.playback.DateTimeParser
import app.schedule.model.Event

/**
 * Every constructor parameter has a default, so Kotlin generates a no-argument constructor that
 * Gson can use; keys missing from the JSON keep these empty strings, zero, false, empty lists or a
 * fresh TimeShiftStreamDto.
 */
data class EventDto(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("genRef")
    var genRef: String = "",
    @SerializedName("mainContentID")
    var mainContentID: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("episodeTitle")
    var episodeTitle: String = "",
    @SerializedName("longSynopsis")
    var longSynopsis: String = "",
    @SerializedName("seasonNumber")
    var seasonNumber: String = "",
    @SerializedName("episodeNumber")
    var episodeNumber: String = "",
    @SerializedName("isLive")
    var isLive: Boolean = false,
    @SerializedName("startDateTime")
    var startDateTime: String = "",
    @SerializedName("endDateTime")
    var endDateTime: String = "",
    @SerializedName("duration")
    var duration: String = "",
    @SerializedName("maturityClassification")
    var maturityClassification: String = "",
    @SerializedName("rating")
    var rating: String = "",
    @SerializedName("year")
    var year: Int = 0,
    @SerializedName("genres")
    var genres: List<String> = listOf(),
    @SerializedName("genreGroup")
    var genreGroup: String = "",
    @SerializedName("secondaryGenre")
    var secondaryGenre: String = "",
    @SerializedName("primaryGenre")
    var primaryGenre: String = "",
    @SerializedName("tertiaryGenre")
    var tertiaryGenre: String = "",
    @SerializedName("channelTag")
    var channelTag: String = "",
    @SerializedName("blockStream")
    var blockStream: Boolean = false,
    @SerializedName("scheduleId")
    var scheduleId: String = "",
    @SerializedName("associatedChannels")
    var associatedChannels: List<String> = listOf(),
    @SerializedName("timeShiftStream")
    var timeShiftStream: TimeShiftStreamDto = TimeShiftStreamDto(),
    @SerializedName("previousEventId")
    var previousEventId: String = "",
    @SerializedName("nextEventId")
    var nextEventId:String = ""
){
    // Ids, titles, primaryGenre, nextEventId and isLive are copied as they are, while synopsis,
    // season and episode numbers, rating, the other genres and the channel fields are not passed
    // on. Each call parses the three time strings again, because nothing is cached on the DTO.
    fun mapToModel(): Event = Event(
        id = id,
        genRefId = genRef,
        title = title,
        episodeTitle = episodeTitle,
        primaryGenre = primaryGenre,
        nextEventId = nextEventId,
        startAt = DateTimeParser.parseDateTime(startDateTime),
        endAt = DateTimeParser.parseDateTime(endDateTime),
        duration = DateTimeParser.parseDuration(duration),
        isLive = isLive,
        timeShiftStream = timeShiftStream.dash
    )
}
