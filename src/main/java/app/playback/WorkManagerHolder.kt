/*
 * Wraps a WorkManager instance passed in at construction.
 */
package app.playback

import androidx.work.WorkManager

class WorkManagerHolder(private val workManager: WorkManager)
