/*
 * Decides when to show the Play in-app review prompt, using a session counter kept as an int
 * preference. incrementSessionCount bumps that counter. requestReview checks shouldRequestReview,
 * then asks a ReviewManager for ReviewInfo, and onReviewTaskComplete launches the review flow with
 * it. Outcomes are only logged, apart from resets of the counter.
 */
package com.seltetor.player.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import calnenor.DrmSessionStore
import app.player2.PlayerConfig
import timber.log.Timber

class InAppReviewViewModel(
    private val context: Application,
    private val playbackRepository: PlayerConfig,
    private val localDataSource: DrmSessionStore
) : ViewModel() {

    companion object {
        private const val TAG = "InAppReviewViewModel"
        /**
         * Preference keys in the DrmSessionStore: sessions counted since the last prompt, and a
         * stored long compared against the configured minimum playback duration.
         */
        private const val RATE_SESSION_COUNT = "rate_session_count"
        private const val MIN_PLAYBACK_SESSION = "min_playback_session"
    }

    fun incrementSessionCount() {
        // A stored 2 becomes 3; the next shouldRequestReview call reads the new value.
        val sessionCount = localDataSource.getIntPref(RATE_SESSION_COUNT)
        localDataSource.setIntPref(RATE_SESSION_COUNT, sessionCount + 1)
    }

    fun requestReview(activity: Activity) {
        if (shouldRequestReview()) {
            val manager = ReviewManagerFactory.create(context.applicationContext)
            // The complete listener fires on success and failure alike and checks
            // task.isSuccessful itself, so a failed request is logged by both listeners.
            manager.requestReviewFlow().addOnCompleteListener { task ->
                onReviewTaskComplete(manager, activity, this, task)
            }
                .addOnFailureListener { e ->
                    onReviewRequestFailed(e)
                }
        }
    }

    private fun onReviewTaskComplete(
        manager: ReviewManager,
        activity: Activity,
        viewModel: InAppReviewViewModel,
        task: Task<ReviewInfo>
    ) {
        try {
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { flowTask ->
                    onReviewFlowFinished(flowTask)
                }.addOnFailureListener { e ->
                    onReviewFlowFailed(e)
                }.addOnCanceledListener {
                    onReviewCancelled(viewModel)
                }

                // The counter resets as soon as the flow is launched, before its outcome is known,
                // so another prompt needs rateUsMinSessionCount more sessions.
                viewModel.localDataSource.setIntPref(RATE_SESSION_COUNT, 0)
            } else {
                // If the failure is not a ReviewException, this cast throws and the outer catch
                // logs it instead.
                val reviewException = task.exception as ReviewException
                val exMessage = "%s The in app rating request task: Failed: ${reviewException.message}"
                Timber.i(exMessage, TAG)
            }
        } catch (e: Exception) {
            Timber.i("%s Request task: Exception message:  ${e.message}", TAG)
        }
    }

    private fun onReviewFlowFinished(flowTask: Task<Void>) {
        Timber.i("%s The in app rating flow has finished.")
    }

    private fun onReviewFlowFailed(e: Exception) {
        Timber.i(
            "%s The in app rating flow has failed: ${e.message}",
            TAG
        )
    }

    private fun onReviewCancelled(viewModel: InAppReviewViewModel) {
        Timber.i("%s Cancelled the review pop up", TAG)
        viewModel.localDataSource.setIntPref(RATE_SESSION_COUNT, 0)
    }

    private fun onReviewRequestFailed(e: Exception) {
        Timber.i(
            "%s Request task Exception:  $e",
            TAG
        )
    }

    /**
     * All three must hold, with evaluation stopping at the first false one, so the config is read
     * up to three times. Review must be enabled, the session count must reach
     * rateUsMinSessionCount, and minPlaybackDurationInSeconds in milliseconds must be at least the
     * stored value. For example, 30 seconds gives 30000, which passes for any stored value up to
     * 30000.
     */
    private fun shouldRequestReview(): Boolean {
        return playbackRepository.getPlaybackConfig().isInAppReviewEnabled &&
            localDataSource.getIntPref(RATE_SESSION_COUNT) >= playbackRepository.getPlaybackConfig().rateUsMinSessionCount &&
            playbackRepository.getPlaybackConfig().minPlaybackDurationInSeconds * 1000 >= localDataSource.getLongPref(MIN_PLAYBACK_SESSION)
    }

}
