/*
 * Puts the Activity behind a Context into picture-in-picture mode and reports whether it is in
 * that mode. The Activity is found by unwrapping the ContextWrapper chain.
 */
package app.player.controls

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import timber.log.Timber

fun enterPictureInPicture(context: Context) {
    try {
        // Devices without the picture-in-picture feature get no call at all.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val params: PictureInPictureParams.Builder = PictureInPictureParams.Builder()
                // The title, 16:9 aspect and seamless resize are set only on API 33 and above; on
                // API 26 to 32 the builder is built with nothing set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    params.setTitle("Video Player")
                    params.setAspectRatio(Rational(16, 9))
                    params.setSeamlessResizeEnabled(true)
                }
                context.findActivity().enterPictureInPictureMode(params.build())
            } else {
                context.findActivity().enterPictureInPictureMode()
            }
        }
    } catch (e: Exception) {
        // Any failure, including findActivity throwing, is only logged at debug level, and e.cause
        // may print as null.
        Timber.d("Failed to enter pip mode exception ${e.cause}")
    }
}

fun Context.findActivity(): Activity {
    var context = this
    // Follows baseContext links until an Activity is found; reaching a Context that is not a
    // ContextWrapper ends the loop and throws.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("Activity not found. Unknown error.")
}

fun Context.isActivityInPictureInPictureMode(): Boolean {
    // This call is not guarded, so it throws IllegalStateException when no Activity wraps this
    // Context.
    return findActivity().isInPictureInPictureMode
}
