/*
 * Estimates how many columns of columnWidth dp fit across the screen, rounded to the nearest whole
 * number.
 */
package app.view.util

import android.app.Activity

fun Activity.getColumnCount(columnWidth: Float): Int {
    val displayMetrics = resources.displayMetrics
    val dpWidth = displayMetrics.widthPixels / displayMetrics.density
    // 1080 px at density 3 gives 360 dp; with 160 dp columns, 2.25 + 0.5 truncates to 2.
    return (dpWidth / columnWidth + 0.5).toInt()
}
