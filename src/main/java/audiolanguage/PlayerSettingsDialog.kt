/*
 * Shows a modal dialog where the user picks a streaming quality and an audio language, each on its
 * own page of a two-page horizontal pager with a tab row above it. The pager state decides which
 * page is shown. The tabs read its current page to mark the selection and place the indicator, and
 * tapping a tab scrolls the pager. A tap on an option goes straight to the matching view model. OK
 * closes the dialog, calls hideVisibility on the audio language view model and applies the chosen
 * video quality. Dismissing the dialog or pressing Cancel only closes it.
 */
package audiolanguage

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.seltetor.player.dto.ColorConfig

import dimens.dpSpacing1
import dimens.dpSpacing10
import dimens.dpSpacing16
import dimens.tabTextSize
import dimens.titleTextSize

import kotlinx.coroutines.launch

import resourceids.DimenIds
import resourceids.FontIds

import ui.theme.ColorPalette

import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel

/**
 * The pager APIs need the experimental foundation opt-in. Visibility belongs to the caller: every
 * close path here goes through setShowDialog(false), and the dialog never hides itself.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PlayerSettingsDialog(
    audioLanguageViewModel: AudioLanguageViewModel,
    qualityViewModel: VideoQualityViewModel,
    setShowDialog: (Boolean) -> Unit,
    colorConfig: ColorConfig
) {
    // The order of these titles must match the branches in the pager below: index 0 is quality and
    // index 1 is audio language. The page count comes from this list's size, so a title added
    // without a branch would show an empty page.
    val titles = listOf("Streaming Quality", "Audio Language")
    // The lambda reads titles.size, which gives two pages here.
    val pagerState = rememberPagerState(pageCount = { titles.size })
    // One font family is shared by the title, the tab labels and both button labels.
    val fontFamily = FontFamily(
        Font(FontIds.roboto_regular)
    )
    // scrollToPage is a suspend function and a tab's onClick is not, so tab taps launch it in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    // Turning off the platform default width lets the requiredWidth from the dimension resource
    // below set the dialog's width.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Top-center alignment puts the column at the top, and the button row places itself at the
        // bottom through its own align modifier, drawn over the column.
        Box(
            modifier = Modifier
                .requiredWidth(dimensionResource(id = DimenIds.settings_dialog_required_width))
                .padding(top = Dp.dpSpacing16, bottom = Dp.dpSpacing16)
                .background(ColorPalette.colorGrey),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.colorGrey)
                    .wrapContentHeight()
            ) {
                Text(
                    text = "Playback Settings",
                    color = ColorPalette.colorTone7,
                    modifier = Modifier
                        .padding(Dp.dpSpacing16),
                    fontSize = TextUnit.titleTextSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = fontFamily
                )

                // selectedTabIndex follows pagerState.currentPage, so swiping the pager also moves
                // the tab selection and the indicator.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    containerColor = ColorPalette.colorGrey,
                    indicator = { tabPositions ->
                        Box(
                            modifier = Modifier
                                .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                                .height(Dp.dpSpacing1)
                                .background(ColorPalette.colorGrey)
                                .border(
                                    width = 1.dp,
                                    color = colorConfig.primaryColor
                                )
                        )
                    }) {
                    // Each tab's index is also its page index. Tapping the second title (index 1)
                    // scrolls to the audio language page.
                    titles.forEachIndexed { index, title ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                scope.launch {
                                    // scrollToPage jumps straight to the page without animating.
                                    pagerState.scrollToPage(index)
                                }
                            },
                            text = {
                                Text(
                                    text = title,
                                    color = ColorPalette.colorTone7,
                                    fontSize = TextUnit.tabTextSize,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = fontFamily
                                )
                            },
                            selectedContentColor = colorConfig.primaryColor,
                            unselectedContentColor = ColorPalette.colorTone7
                        )
                    }
                }

                // The page index picks the widget. An index other than 0 or 1 matches no branch
                // and shows nothing.
                HorizontalPager(
                    state = pagerState
                ) { pageIndex ->
                    when (pageIndex) {
                        // The widget's audioLanguageState parameter gets the quality view model's
                        // videoQualityResult. A tap calls selectVideoQuality at once, and the
                        // choice is applied later only when OK is pressed.
                        0 -> VideoQualityWidget(
                            audioLanguageState = qualityViewModel.videoQualityResult,
                            onOptionClicked = { videoQuality ->
                                qualityViewModel.selectVideoQuality(videoQuality)
                            },
                            selected = qualityViewModel.selectedVideoQuality,
                            colorConfig = colorConfig
                        )

                        // A tap calls selectAudioLanguage at once. No separate apply step for
                        // audio runs when OK is pressed.
                        1 -> AudioLanguageWidget(
                            audioLanguageState = audioLanguageViewModel.audioLanguages,
                            onOptionClicked = { audioLanguage ->
                                audioLanguageViewModel.selectAudioLanguage(audioLanguage)
                            },
                            selectedLanguage = audioLanguageViewModel.selectedAudioLanguage,
                            colorConfig = colorConfig
                        )
                    }
                }
            }

            // The row is 60dp tall and aligned to the bottom of the Box, so it overlaps the bottom
            // of the pager content. Arrangement.End pushes both buttons to the right, with Cancel
            // before OK.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .align(Alignment.BottomCenter)
                    .padding(Dp.dpSpacing10)
                    .background(Color.Transparent),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.End
            ) {
                // Cancel only closes the dialog. It does not call onApplySelectedVideoQuality, but
                // selections already sent to the view models by taps are not undone here.
                Button(
                    onClick = {
                        setShowDialog(false)
                    },
                    modifier = Modifier.padding(0.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    )
                ) {
                    Text(
                        text = "CANCEL",
                        color = ColorPalette.colorTone7,
                        fontWeight = FontWeight.Medium,
                        fontFamily = fontFamily
                    )
                }
                // OK first closes the dialog through the caller, then calls hideVisibility on the
                // audio language view model, then applies the selected video quality.
                Button(
                    onClick = {
                        setShowDialog(false)
                        audioLanguageViewModel.hideVisibility()
                        qualityViewModel.onApplySelectedVideoQuality()
                    },
                    modifier = Modifier,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    )
                ) {
                    Text(
                        text = "OK",
                        color = ColorPalette.colorTone7,
                        fontWeight = FontWeight.Medium,
                        fontFamily = fontFamily
                    )
                }
            }
        }
    }
}
