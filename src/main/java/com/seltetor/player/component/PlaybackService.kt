/*
 * Hosts the shared playback component's media session as a bound media session service and ties
 * the service's lifetime to that session. Binding marks the shared state active and starts the
 * player session before the framework bind runs. Destroying the service clears the player and
 * marks the state inactive. Incoming media items get their URI from their media id. The service
 * stops itself on unbind, or when its task is removed while the player is paused or empty.
 */
package com.seltetor.player.component

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.common.util.concurrent.ListenableFuture
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import logging.TimberLogger

class PlaybackService : MediaSessionService() , KoinComponent , MediaSession.Callback ,
    MediaSessionService.Listener {

    private val playbackComponent: DstvPlaybackComponent by inject()
    private val playbackServiceState: PlaybackServiceState by inject()

    override fun onBind(intent: Intent?): IBinder? {
        // The state is marked active and the session started before super.onBind, so the session
        // exists before the binder is handed out.
        playbackServiceState.setIsActive()

        playbackComponent.startPlayerSession()
        setListener(this)
        return super.onBind(intent)
    }



    override fun onDestroy() {
        // Clearing is guarded so that the state is still marked inactive and super.onDestroy still
        // runs if clearing throws.
        try {
            playbackComponent.clearPlayer()
            clearListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playbackServiceState.setIsInActive()

        super.onDestroy()
    }

    override fun onForegroundServiceStartNotAllowedException() {
        // Both branches only log. The check just picks which message to log, on Android S and
        // above without notification permission.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
            (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            TimberLogger.log("onForegroundServiceStartNotAllowedException() return")
            return
        }
        TimberLogger.log("onForegroundServiceStartNotAllowedException()")
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        // A null session here means the controller's connection is refused.
        return playbackComponent.session;
    }

    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>
    ): ListenableFuture<MutableList<MediaItem>> {
        // Each item's URI is set from its media id, so a controller can send items identified by
        // id alone.
        val updatedMediaItems: List<MediaItem> = mediaItems.map {
            it.buildUpon()
                .setUri(it.mediaId)
                .build()
        }.toList()
        return super.onAddMediaItems(mediaSession, controller, updatedMediaItems)
    }


    override fun onUnbind(intent: Intent?): Boolean {


        // Stops the service as soon as clients unbind, even if it was also started.
        stopSelf()
        return super.onUnbind(intent)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = playbackComponent.session?.player

        // && binds tighter than ||, so this reads: a player exists, and it is either not set to
        // play or holds no items. With no session or no player, the service keeps running.
        if (player != null && !player.playWhenReady || player != null && player.mediaItemCount == 0) {
            stopSelf()
        }
    }


}
