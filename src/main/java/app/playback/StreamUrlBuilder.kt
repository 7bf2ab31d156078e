/*
 * Builds playback request data from PlayerConfig and device info. For live streams it appends a
 * Base64-encoded server-side ad query and an access token to the manifest URI. For on-demand
 * streams it appends a stream filter. It also fills an ad request settings object and its content
 * metadata from an AdRequestDto. URI helpers return the input URI unchanged when building fails.
 */
package app.playback

import android.app.Application
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.player2.PlayerConfig
import com.seltetor.player.dto.AcpDto
import com.seltetor.player.dto.AdRequestDto
import com.velmenix.pulse.ContentMetadata
import com.velmenix.pulse.AdRequestSettings
import app.device.DeviceType
import media.AccountParamsMapper
import resourceids.R
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder

class StreamUrlBuilder(
    private val playbackRepository: PlayerConfig,
    private val deviceInfoUseCase: DeviceInfoUseCase,
) {

    companion object {
        /**
         * A regex matching one literal '?', used to strip the leading question mark from the built
         * query.
         */
        const val delimiter: String = "[?]"
    }

    /**
     * TV devices send "leanback_android" as the device client name, and all others send "android".
     */
    private val deviceClientName: String
        get() = when (deviceInfoUseCase.getDeviceType()) {
            DeviceType.TV -> "leanback_android"
            else -> "android"
        }

    private fun buildSsaiQuery(): String {
        var query = ""
        // The builder has no scheme, host or path, so build().toString() yields only
        // "?gdpr=...&...". The first '?' is then removed.
        val builder = Uri.Builder()
        val workingPid =
            playbackRepository.playbackConfig.base36Id ?: ""

        builder
            .appendQueryParameter("gdpr", playbackRepository.playbackConfig.ssaiGdprValue)
            .appendQueryParameter("gdpr_consent", "0")
            .appendQueryParameter("gdpr_pd", "0")
            .appendQueryParameter("pid", workingPid)
            .appendQueryParameter("dcid", deviceClientName)
            .appendQueryParameter("pf", "android_" + Build.VERSION.RELEASE)
            .appendQueryParameter("ifa", playbackRepository.playbackConfig.deviceId)
            .appendQueryParameter("t", buildSsaiTags())
        val builtQuery = builder.build().toString()
        try {
            // Decoding turns the builder's percent-escapes back into plain characters, so the
            // Base64 step encodes the readable query. If decoding fails, an empty string is
            // returned.
            query = URLDecoder.decode(builtQuery.replaceFirst(delimiter.toRegex(), ""), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e)
            e.printStackTrace()
        }
        return query
    }

    private fun encodeSsaiParams(): String {
        var query = ""
        try {
            val ssaiParams = buildSsaiQuery()
            // NO_WRAP keeps the Base64 text on one line with no newline characters, so it can sit
            // in a single query value.
            query = Base64.encodeToString(
                ssaiParams.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        } catch (e: NullPointerException) {
            Timber.e(e)
            e.printStackTrace()
        }
        return query
    }

    /**
     * Produces comma-joined tags in the fixed order PR, PA, SC, then AO. AO appears only when
     * ssaiStatus is non-empty, for example "PR:a,PA:b,SC:c,AO:d".
     */
    private fun buildSsaiTags(): String {
        val ssaiStatus = playbackRepository.playbackConfig.ssaiStatus
        val tags: ArrayList<String?> = ArrayList()
        tags.add("PR:" + playbackRepository.playbackConfig.ssaiProduct)
        tags.add("PA:" + playbackRepository.playbackConfig.userPackages)
        tags.add("SC:" + playbackRepository.playbackConfig.ssaiScheduling)
        if (!TextUtils.isEmpty(ssaiStatus)) {
            tags.add("AO:$ssaiStatus")
        }
        return TextUtils.join(",", tags.toTypedArray())
    }

    private fun urlEncode(value: String): String {
        var encoded = value
        try {
            // If encoding fails, the raw value is returned unencoded.
            encoded = URLEncoder.encode(value, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return encoded
    }

    /**
     * Live URIs are returned untouched.
     */
    fun appendStreamFilter(videoUri: Uri, live: Boolean, streamFilter: String): Uri {
        return if (live) {
            videoUri
        } else {
            try {
                var filter = streamFilter
                val size = videoUri.queryParameterNames.size
                // When the URI already has a query, the first character of the filter is replaced
                // with '&'. So a filter "?f=1" on "x?a=2" gives "x?a=2&f=1", while on "x" it is
                // appended as "x?f=1".
                if (!TextUtils.isEmpty(filter) && size > 0) {
                    val filterStringBuilder = StringBuilder(filter)
                    filterStringBuilder.setCharAt(0, '&')
                    filter = filterStringBuilder.toString()
                }
                // Building a URL only validates the text. A string that does not form a valid URL
                // ends up in the MalformedURLException branch and returns the original URI.
                val url = URL(videoUri.toString())

                val updatedUri = Uri.parse(url.toString() + filter)

                Timber.i("updated video URI $updatedUri")
                updatedUri
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                videoUri
            } catch (e: NullPointerException) {
                e.printStackTrace()
                videoUri
            }
        }
    }

    fun buildLiveManifestUri(
        token: String?,
        videoUri: Uri,
        playbackType: PlaybackType
    ): Uri {
        val ssaiFlag: Boolean = playbackRepository.playbackConfig.isSSAIEnabled
        // The ad query is encoded even when it will not be used, because encoding happens before
        // the flag checks.
        val ssaiParams = encodeSsaiParams()
        var returnUri = videoUri
        try {
            val size = videoUri.queryParameterNames.size
            val separator = "&"
            // For example, a URI with no query gets "?ssai=<base64>", and a URI with one parameter
            // gets "&ssai=<base64>".
            val ssaiSeparator = if (size >= 1) separator else "?"
            val uri = URL(videoUri.toString())
            var manifestRequestParamUrl = uri.toString()
            // Server-side ad parameters are added only when the flag is on, the encoded value is
            // non-empty, and the playback is not WATCH_FROM_START.
            if (ssaiFlag && !TextUtils.isEmpty(ssaiParams) && playbackType !== PlaybackType.WATCH_FROM_START) {
                manifestRequestParamUrl += "$ssaiSeparator${"ssai"}=$ssaiParams"
            }
            if (!TextUtils.isEmpty(token)) {
                val encodedToken: String? = token?.let { urlEncode(it) }
                val tokenSeparator: String =
                    if (Uri.parse(manifestRequestParamUrl).queryParameterNames.size >= 1) "&" else "?"
                manifestRequestParamUrl = manifestRequestParamUrl +
                        if (TextUtils.isEmpty(encodedToken)) tokenSeparator + "hdnts=" + token else tokenSeparator + "hdnts=" + encodedToken
            }
            returnUri = Uri.parse(manifestRequestParamUrl)
            // The query carries the access token, so it is left out of the log
            Timber.i("live ManifestRequestParam uri: %s", returnUri.buildUpon().clearQuery().build())
        } catch (e: NullPointerException) {
            Timber.w("live ManifestRequestParam uri exception: %s", e.message)
        } catch (e: MalformedURLException) {
            Timber.w("live ManifestRequestParam uri exception: %s", e.message)
        }
        return returnUri
    }

    fun buildAdSettings(adRequest: AdRequestDto, application: Application): AdRequestSettings {
        val adRequestSettings = AdRequestSettings()
        val breakpoints: List<Int?>? = adRequest.breakpoints
        // Breakpoints become linear ad positions only when the list is non-empty and mid-roll is
        // enabled. Otherwise no linear positions are set.
        if (breakpoints != null && !breakpoints.isEmpty() && playbackRepository.playbackConfig.isMidRollEnabled) {
            val linearPositions = ArrayList<Float>()
            breakpoints.forEach { bp -> linearPositions.add(bp!!.toFloat()) }
            adRequestSettings.setLinearPositions(linearPositions)
        }
        adRequestSettings.setBitrate(5000)
        adRequestSettings.setDeviceId(playbackRepository.playbackConfig.deviceId)
        adRequestSettings.setAppName(application.getString(R.string.app_name))
        adRequestSettings.setAppVersion(
            playbackRepository.playbackConfig.appVersion.split("-")[0]
        )

        // GDPR is treated as on for any configured value other than the string "0".
        adRequestSettings.setGdprEnabled(playbackRepository.playbackConfig.ssaiGdprValue != "0")
        adRequestSettings.setPlaybackMode(AdRequestSettings.PlaybackMode.IGNORE)

        adRequestSettings.setNonLinearPositions(ArrayList())
        adRequestSettings.setWidth(50)
        adRequestSettings.setHeight(50)

        adRequestSettings.setAppId(application.packageName)
        adRequestSettings.setAppBundle(application.packageName)
        adRequestSettings.setStoreUrl(deviceInfoUseCase.getStoreLink())

        val triggersSet = ArrayList<AdRequestSettings.TriggerEvent>()
        val ticketType = adRequest.ticketType
        if (ticketType != null && !ticketType.isEmpty()) {
            // Ticket codes map as follows: "p" to before-content, "m" to playback-position and
            // "po" to content-end. Unknown codes are skipped, and repeated codes add the same
            // trigger again.
            for (type in ticketType) {
                when (type) {
                    "p" -> {
                        triggersSet.add(AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT)
                    }
                    "m" -> {
                        triggersSet.add(AdRequestSettings.TriggerEvent.PLAYBACK_POSITION)
                    }
                    "po" -> {
                        triggersSet.add(AdRequestSettings.TriggerEvent.ON_CONTENT_END)
                    }
                }
            }
        }
        adRequestSettings.setTriggers(triggersSet)
        return adRequestSettings
    }

    fun toAdRequest(adRequest: AdRequestDto): ContentMetadata {
        // The cast keeps the DTO's own list object, so the PA and AO tags below are added to
        // adRequest.tags itself. A second call on the same DTO adds them again.
        val packageTags: ArrayList<String>? =
            adRequest.tags as ArrayList<String>?
        val packages = playbackRepository.playbackConfig.userPackages
        // When tags is null, no package or AO tags are set, and setGenres receives null.
        if (!TextUtils.isEmpty(packages) && packageTags != null) {
            packageTags.add("PA:$packages")
        }

        // Set AO secondary tag if available
        val ssaiStatus: String? =
            playbackRepository.playbackConfig.ssaiStatus
        if (!TextUtils.isEmpty(ssaiStatus) && packageTags != null) {
            packageTags.add("AO:$ssaiStatus")
        }
        val contentMetaData = ContentMetadata()
        contentMetaData.setCredentialStrings("pcode", "embed")
        contentMetaData.setContentId(adRequest.shares)
        contentMetaData.setGenres(packageTags)
        val accountCustomParams: AcpDto? = adRequest.accountCustomParameters
        if (accountCustomParams != null) {
            contentMetaData.setParameters(AccountParamsMapper.map(accountCustomParams))
        }
        // The duration is set only when the DTO provides one. Otherwise the metadata keeps its
        // default.
        adRequest.contentDuration?.toFloat()?.let { contentMetaData.setDuration(it) }
        contentMetaData.setTitle(adRequest.contentId)
        contentMetaData.setKeywords(adRequest.flags)
        contentMetaData.setLength(ContentMetadata.ContentLength.UNKNOWN)
        return contentMetaData
    }


}
