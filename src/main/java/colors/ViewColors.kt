package colors

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources7.ColorRes

/** Sets the background to the colour resource. */
fun View.applyBackgroundColor(colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/** Sets the text colour to the colour resource. */
fun TextView.applyTextColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/** A focused TV list row takes the focus background; an unfocused one the settings background. */
fun View.applyFocusBackground(hasFocus: Boolean) {
    applyBackgroundColor(if (hasFocus) ColorRes.tv_live_tv_item_focused_background else ColorRes.tv_playback_settings_background)
}

/** A focused TV list row's text is in the active text colour; an unfocused one in the inactive. */
fun TextView.applyFocusTextColor(hasFocus: Boolean) {
    applyTextColor(if (hasFocus) ColorRes.android_tv_text_color else ColorRes.android_tv_text_color_inactive)
}
