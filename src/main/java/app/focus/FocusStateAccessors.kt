/*
 * Every function here only reads or assigns the value of a Compose state object that the caller
 * owns, so the caller's remember decides how long that state lives. Each setter does that one
 * assignment and nothing more, and a write recomposes the composables that read the state.
 */
package app.focus

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.time.Duration

/*
 * Reads and writes of the TV controls' remembered states, as the focus, key and click handlers of
 * this package call them.
 */

internal fun setBackFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setFocusFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setNotLiveFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setWatchFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setTrackedFocusFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setKeyEventFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setLiveFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

internal fun setControlsShown(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

/**
 * Reading the flag during composition subscribes the caller to its later changes.
 */
internal fun isWatchFromStartFocused(flag: MutableState<Boolean>): Boolean = flag.value

internal fun isLiveFlagValue(flag: MutableState<Boolean>): Boolean = flag.value

internal fun getFocusIndex(index: MutableIntState): Int = index.intValue

internal fun setFocusIndex(index: MutableIntState, value: Int) { index.intValue = value }

/**
 * Reads and writes the same intValue as getFocusIndex and setFocusIndex.
 */
internal fun getFocusIndexValue(index: MutableIntState): Int = index.intValue

internal fun setFocusIndexValue(index: MutableIntState, value: Int) { index.intValue = value }

internal fun getSeekPosition(position: MutableState<Duration>): Duration = position.value

/**
 * Stores the position as given, with no clamping to zero or to the media duration.
 */
internal fun setSeekPosition(position: MutableState<Duration>, value: Duration) { position.value = value }
