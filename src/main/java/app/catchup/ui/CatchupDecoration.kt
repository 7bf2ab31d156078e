/*
 * Adds nothing to PlaybackScrollListener; it only passes the context and activity on to it.
 */
package app.catchup.ui

import androidx.fragment.app.FragmentActivity
import android.content.Context
import app.ads.PlaybackScrollListener

class CatchupDecoration(context: Context, activity: FragmentActivity) : PlaybackScrollListener(context, activity)
