/*
 * Draws the ad overlay for the TV layout as a full-width, focusable box that pins one row to its
 * bottom-left corner. The row shows the ad position label and, only when the caller sets the flag,
 * a skip button whose click goes straight to onSkipAdClick. All display state comes from
 * parameters, so the caller must recompose with new values as ads advance.
 */
package pulse.manager.components

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.tv.foundation.lazy.list.TvLazyColumn
import pulse.manager.R

@Composable
fun AndroidTvPulseAdsView(
    onSkipAdClick: () -> Unit,
    showSkipButton: Boolean,
    adNumber: Int,
    adCount: Int,
    skipDuration: Int,
) {
    // One font family is shared by the label and the button so both use the same typeface.
    val fontFamily = FontFamily(Font(R.font.roboto_regular))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .focusable(),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The column holds a single item, and the bottom arrangement keeps that row at the lower
        // edge.
        TvLazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            item {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The ad number and the count are passed on unchanged, so the label decides
                    // how they are formatted.
                    ShowPulseAdNumberLabel(
                        adNumber = adNumber,
                        totalAds = adCount,
                        robotoFontFamily = fontFamily,
                    )

                    // When this is false, the row holds only the label.
                    if (showSkipButton) {
                        // skipDuration is passed on as the remaining seconds shown by the button.
                        ShowSkipButton(
                            onSkipClick = { onSkipAdClick() },
                            remainingSeconds = skipDuration,
                            robotoFontFamily = fontFamily
                        )
                    }
                }
            }
        }
    }
}
