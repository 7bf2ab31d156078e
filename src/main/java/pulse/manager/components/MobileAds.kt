/*
 * Draws the overlay shown during a run of ads: an "ad N of total" counter, an optional skip button
 * and an optional link to the advertiser's site. MobilePulseAdsView holds no state of its own. The
 * caller's flags decide which controls appear, the caller supplies the countdown in skipSeconds,
 * and each click is passed back through the given lambdas. One Roboto FontFamily is built here and
 * handed to every child, so all the overlay text uses the same typeface.
 */
package pulse.manager.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resourceids.FontIds
import resourceids.StringIds

@Composable
fun MobilePulseAdsView(
    onSkipAdClick: () -> Unit,
    onVisitSiteUrlClick: () -> Unit,
    adsLauncher: () -> Unit,
    showSkipButton: Boolean,
    showVisitSiteText: Boolean,
    adNumber: Int,
    totalAds: Int,
    skipSeconds: Int
) {
    val fontFamily = FontFamily(Font(FontIds.roboto_regular))

    // The Box stacks the counter/skip column and the visit-site column in the same area, and both
    // end-align their content. This keeps the controls at the end edge instead of letting them
    // flow one after another.
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            // The Row puts the counter label before the skip button on one line, so hiding the
            // button leaves the label in place.
            Row {
                ShowPulseAdNumberLabel(
                    adNumber = adNumber,
                    totalAds = totalAds,
                    robotoFontFamily = fontFamily
                )
                if (showSkipButton) {
                    // The button gets the skip callback and the countdown together; ShowSkipButton
                    // only invokes the callback once skipSeconds has reached zero or below.
                    ShowSkipButton(
                        onSkipClick = { onSkipAdClick() },
                        remainingSeconds = skipSeconds,
                        robotoFontFamily = fontFamily
                    )
                }
            }
        }
        if (showVisitSiteText) {
            ShowVisitAdsSiteText(
                onVisitSiteUrlClick = onVisitSiteUrlClick,
                adsLauncher = adsLauncher,
                robotoFontFamily = fontFamily
            )
        }
    }
}

@Composable
fun ShowPulseAdNumberLabel(adNumber: Int, totalAds: Int, robotoFontFamily: FontFamily) {
    // The format string is filled positionally, so adNumber must come first and totalAds second.
    // For example, 2 and 5 produce the second ad out of five. The default locale shapes the number
    // formatting.
    val adNumberText = String.format(stringResource(StringIds.pulse_advertisement_no), adNumber, totalAds)
    Text(
        text = adNumberText,
        modifier = Modifier.padding(top = 20.dp, end = 12.dp),
        color = Color.White,
        fontFamily = robotoFontFamily,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
fun ShowVisitAdsSiteText(onVisitSiteUrlClick: () -> Unit, adsLauncher: () -> Unit, robotoFontFamily: FontFamily) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // The click first reports the visit through onVisitSiteUrlClick and only then runs
        // adsLauncher, so the report happens before the launch.
        TextButton(onClick = {
            onVisitSiteUrlClick()
            adsLauncher()
        }) {
            Text(
                text = stringResource(StringIds.pulse_visit_advertiser_site),
                color = Color.White,
                fontFamily = robotoFontFamily,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
