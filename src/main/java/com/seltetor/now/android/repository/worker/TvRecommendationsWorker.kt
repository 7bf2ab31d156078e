/*
 * Periodic background job that puts up to ten editorial items on the TV home screen. It blocks
 * until the content gateway emits its first editorial group. Below API 26 it posts the items as
 * recommendation notifications; from API 26 on it fills the app's own preview channel with preview
 * programs. The channel path finds the channel by display name, rewrites its launch intent when
 * needed or creates the channel, then clears its programs before inserting fresh ones. The
 * notification manager field is set in doWork before either path runs. Every return reports
 * success, so WorkManager never retries a run, and a 401 also cancels the periodic work.
 */
package com.seltetor.now.android.repository.worker

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.res.DrawableIds
import app.res.StringResources
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import androidx.recommendation.app.ContentRecommendation
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import com.bumptech.glide.Glide
import logging.TimberLogger
import java.net.URISyntaxException
import java.util.concurrent.ExecutionException
import retrofit2.HttpException
import rx.schedulers.Schedulers

class TvRecommendationsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    /**
     * Assigned in doWork only after the login check passes; while it is null,
     * cancelRecommendations has nothing to cancel.
     */
    private var notificationManager: NotificationManager? = null

    override fun doWork(): Result {
        val container = ServiceLocator.getContainer()
        val analyticsClient = container.analyticsClient
        // A logged-out run ends as success, not failure, so the periodic schedule stays and the
        // next period simply checks again.
        if (!analyticsClient.isLoggedIn) {
            TimberLogger.debug("Not logged in, cancelling this work run")
            return Result.success()
        }

        notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val contentGateway = container.contentGateway
        // Starts as an empty group; a non-401 HttpException leaves this value in place and the run
        // continues with it.
        var editorialGroup: EditorialGroup? = EditorialGroup()
        try {
            // toBlocking().first() holds the worker thread until the first group is emitted; an
            // empty stream or any error other than HttpException goes to the generic catch below.
            editorialGroup = contentGateway
                    .observeAllEditorialGroups()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .toBlocking()
                    .first()
        } catch (e: HttpException) {
            // On 401 the logout is fire-and-forget on an io scheduler, and the unique periodic
            // work is cancelled, so no further runs happen until scheduleTvRecommendations
            // enqueues it again.
            if (e.code() == 401) {
                TimberLogger.warn(e, "Http exception 401 unauthorised")
                analyticsClient.logout()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe()
                // cancel all work for this worker
                WorkManager.getInstance(applicationContext).cancelUniqueWork(WORK_UNIQUE_NAME)
                return Result.success()
            } else {
                TimberLogger.warn(e, "Http exception%s", e.message())
            }

        } catch (e: Exception) {
            TimberLogger.warn(e, "Could not get dratanex")
            return Result.success()
        }

        if (editorialGroup == null) {
            TimberLogger.info("no dratanex found")
            return Result.success()
        }

        // A group without items has nothing to publish.
        if (editorialGroup.items == null) {
            return Result.success()
        }

        // Both paths number items from FIRST_KEY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            postNotifications(applicationContext, editorialGroup,
                    FIRST_KEY)
        } else {
            addProgramsToChannel(applicationContext,
                    editorialGroup, FIRST_KEY)
        }

        return Result.success()
    }

    /**
     * videoId is set only for video items and programId only for program items; an item that is
     * neither passes both as null, while contentId is always passed last.
     */
    private fun createVideoDetailsIntent(item: EditorialItem): Intent {
        val videoId = if (item.isVideo) item.contentId else null
        val programId = if (item.isProgram) item.contentId else null
        return ServiceLocator.getContainer().createPlayerSupport(applicationContext).createShareIntent(videoId, programId, item.imageUrl, item.contentId)
    }

    @SuppressLint("RestrictedApi")
    private fun addProgramsToChannel(context: Context, editorialGroup: EditorialGroup, firstKey: Int) {
        // With firstKey 1 the loop stops once key reaches 11, so at most ten programs are inserted
        // per run.
        var key = firstKey
        val channelId = getOrCreateChannelId(context)
        // The logo is rewritten while the stored version differs from 1; updateChannelLogo sets it
        // to 1, so later runs skip this.
        if (NetworkProvider.getSettingsStore().channelIconVersion != 1) {
            updateChannelLogo(context, channelId)
        }

        // Removes every preview program of the channel, not the channel row, so each run replaces
        // the previous set instead of adding to it.
        deleteChannel(context, channelId)

        for (item in editorialGroup.items) {

            if (key > 10) {
                break
            }

            val program = PreviewProgram.Builder()
                    .setChannelId(channelId)
                    .setContentId(item.contentId)
                    .setTitle(item.link)
                    .setInteractionType(if (item.isProgram) 1 else 0)
                    .setIntent(createVideoDetailsIntent(item))
                    .setPosterArtUri(Uri.parse(item.imageUrl))
                    .setPosterArtAspectRatio(5)
                    .build()

            // A null Uri from insert throws at programUri!! and ends the run with that exception.
            val programUri = context.contentResolver
                    .insert(TvContractCompat.PreviewPrograms.CONTENT_URI, program.toContentValues())
            TimberLogger.info("Inserted item: %s recommendations, program id: %s", item.link,
                    ContentUris.parseId(programUri!!))
            key++
        }
    }


    private fun postNotifications(context: Context, editorialGroup: EditorialGroup, firstKey: Int) {
        var key = firstKey
        // Clears ids 1 to 10 first so items missing from the new group do not linger.
        cancelRecommendations()

        // One builder serves every item; title, text, intent and image are overwritten before each
        // build.
        val builder = ContentRecommendation.Builder()
                .setBadgeIcon(DrawableIds.ic_dstv_logo_mobile)

        TimberLogger.info("Editorial group %s", editorialGroup)
        for (item in editorialGroup.items) {

            if (key > 10) {
                break
            }

            TimberLogger
                    .info(
                            "Recommendations begin suggesting %s, id: %s",
                            item.link,
                            item.contentId
                    )

            builder.setTitle(item.contentId)
                    .setText(item.link)
                    .setContentIntentData(ContentRecommendation.INTENT_TYPE_ACTIVITY, createVideoDetailsIntent(item), 0, null)

            var bitmap: Bitmap? = null
            try {
                // get() blocks until Glide has decoded the image; Int.MIN_VALUE for both sides is
                // Glide's request for the original size. Any failure is logged and leaves bitmap
                // null.
                bitmap = Glide.with(context)
                        .asBitmap()
                        .load(item.imageUrl)
                        .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                        .get()

                builder.setContentImage(bitmap)
            } catch (e: InterruptedException) {
                TimberLogger.warn(e, "Error loading bitmap")
            } catch (e: ExecutionException) {
                TimberLogger.warn(e, "Error loading bitmap")
            } catch (e: Exception) {
                TimberLogger.warn(e, "Something went wrong")
            }

            // An item whose image failed is skipped without using up a key, so the next item takes
            // the same notification id.
            if (bitmap == null) {
                continue
            }

            val recommendation = builder.build()
            val notification = recommendation.getNotificationObject(context)
            // Tag plus key identify the notification; posting the same pair again replaces the
            // earlier one.
            notificationManager!!.notify(PREFERENCE_KEY, key, notification)
            key++
        }
    }

    private fun cancelRecommendations() {
        if (notificationManager == null) {
            return
        }

        // With FIRST_KEY 1 and ten items this cancels ids 1 to 10, the same range
        // postNotifications can post.
        for (i in FIRST_KEY until MAX_RECOMMENDATIONS_ITEMS + FIRST_KEY) {
            notificationManager!!.cancel(PREFERENCE_KEY, i)
        }
    }

    /**
     * Returns the id of the channel whose display name equals appName, or creates one when none
     * matches. The launch component check runs on each scanned row before the name check,
     * including rows of other channels.
     */
    private fun getOrCreateChannelId(context: Context): Long {
        var channelId: Long = -1
        // This flag is never reset inside the loop. If any scanned row has a missing, unparsable
        // or different launch component, the matching row is rewritten. Nothing is rewritten when
        // no row matches.
        var updateChannel = false

        // Only id, display name and app link intent are read; Channel.fromCursor builds each
        // channel from these columns.
        var cursor: Cursor? = context.contentResolver.query(TvContractCompat.Channels.CONTENT_URI, arrayOf("_id", "display_name", "app_link_intent_uri"), null, null, null)

        var tvChannel: Channel? = null
        if (cursor != null && cursor.moveToFirst()) {
            while (true) {

                tvChannel = Channel.fromCursor(cursor)

                try {
                    // check for update
                    val existingIntent = tvChannel.appLinkIntent
                    if (existingIntent != null) {
                        val existingIntentCmp = existingIntent.component
                        // Compares the stored launch component with that of a freshly built launch
                        // intent.
                        val cmp = createLaunchIntent(context).component
                        if (cmp != existingIntentCmp) {
                            updateChannel = true
                        }
                    } else {
                        updateChannel = true
                    }
                } catch (e: URISyntaxException) {
                    TimberLogger.error(e)
                    updateChannel = true
                }

                if (appName == tvChannel.displayName) {
                    channelId = tvChannel.id
                    break
                }
                if (!cursor.moveToNext()) break
            }
        }

        // The cursor is closed before any update or insert.
        cursor?.close()

        // channelId is set only on a name match and the loop breaks right there, so tvChannel is
        // then the matched row.
        if (tvChannel != null && updateChannel && channelId != -1L) {
            updateChannel(context, tvChannel)
        }

        if (channelId == -1L) {
            channelId = createChannel(context)
        }

        return channelId
    }

    /**
     * Inserts a preview channel with appName and the launch intent, stores its logo (which also
     * sets the icon version to 1) and asks the system to make it browsable. A null Uri from insert
     * throws at uri!!.
     */
    private fun createChannel(context: Context): Long {
        val channel = Channel.Builder()
                .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(appName)
                .setAppLinkIntent(createLaunchIntent(context))
                .build()

        val uri = context.contentResolver.insert(TvContractCompat.Channels.CONTENT_URI, channel.toContentValues())
        val channelId = ContentUris.parseId(uri!!)

        updateChannelLogo(context, channelId)
        TvContractCompat.requestChannelBrowsable(context, channelId)
        return channelId
    }

    private fun updateChannelLogo(context: Context, channelId: Long) {
        val appIcon = toBitmap(ContextCompat.getDrawable(context, DrawableIds.ic_tv_launcher_channel_icon))
        ChannelLogoUtils.storeChannelLogo(context, channelId, appIcon)
        NetworkProvider.getSettingsStore().channelIconVersion = 1
    }

    /**
     * Read from the container on every access.
     */
    private val appName: String
        get() = ServiceLocator.getContainer().getString(StringResources.app_name)

    private fun createLaunchIntent(context: Context): Intent {
        return Intent(context, ServiceLocator.getContainer().createPlayerSupport(context).playerClass)
    }

    /**
     * Overwrites type, name and app link intent of the row with tvChannel's id; the updated row
     * count is only logged.
     */
    private fun updateChannel(context: Context, tvChannel: Channel) {
        val channel = Channel.Builder()
                .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(appName)
                .setAppLinkIntent(createLaunchIntent(context))
                .build()

        val updatedRows = context.contentResolver.update(TvContractCompat.buildChannelUri(tvChannel.id), channel.toContentValues(), null, null)
        TimberLogger.verbose("updated recommendation channel %s - %s rows", tvChannel.id, updatedRows)
    }

    private fun deleteChannel(context: Context, channelId: Long) {
        val channelUri = TvContractCompat.buildPreviewProgramsUriForChannel(channelId)
        context.contentResolver.delete(channelUri, null, null)
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise draws it onto a new ARGB_8888
     * bitmap of its intrinsic size. A null drawable throws at drawable!!.
     */
    private fun toBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }

        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * Notification tag paired with the numeric keys in postNotifications and
         * cancelRecommendations.
         */
        private const val PREFERENCE_KEY = "tv_recommendations"
        /**
         * Internal so WorkScheduler enqueues under the same name that doWork cancels on 401.
         */
        internal const val WORK_UNIQUE_NAME = "tv_recommendation_work"

        private const val MAX_RECOMMENDATIONS_ITEMS = 10
        private const val FIRST_KEY = 1
    }
}
