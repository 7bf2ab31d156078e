/*
 * Extension helpers that turn color resource ids into colors with ContextCompat.getColor and the
 * view's own context. They then set the result as the background or text color.
 */
package view.colors

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources7.ColorRes

fun View.setBackgroundColorRes(colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * true gives the app primary color; false gives the playback settings background.
 */
fun View.setPlaybackBackground(isPrimary: Boolean) {
    if (isPrimary) {
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.app_primary_color))
    } else {
        setBackgroundColor(
            ContextCompat.getColor(context, ColorRes.tv_playback_settings_background))
    }
}

/**
 * Selected text is black; otherwise it uses the playback settings subtitle color.
 */
fun TextView.setTextColorForSelection(selected: Boolean) {
    if (selected) {
        setTextColor(ContextCompat.getColor(context, ColorRes.black))
    } else {
        setTextColor(
            ContextCompat.getColor(context, ColorRes.tv_playback_settings_sub_tittle_color))
    }
}

fun TextView.setTextColorRes(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Same as setTextColorForSelection, except that the unselected color is android_tv_text_color.
 */
fun TextView.setTextColorForState(selected: Boolean) {
    if (selected) {
        setTextColor(ContextCompat.getColor(context, ColorRes.black))
    } else {
        setTextColor(ContextCompat.getColor(context, ColorRes.android_tv_text_color))
    }
}
