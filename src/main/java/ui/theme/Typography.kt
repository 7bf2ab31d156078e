/*
 * Sets up the app's Material 3 text on a single Poppins family. Nine font resources are each tied
 * to a weight, a Typography sets ten styles on that family, and an extension property gives one
 * more style. The styles that defaultTypography leaves unset (displayMedium, displayLarge and the
 * three headline styles) keep Material's defaults, which do not use this family.
 */
package ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import resourceids.FontIds

/**
 * Compose picks the Font whose weight matches the requested FontWeight. W400 equals Normal
 * (poppins_regular) and W700 equals Bold (poppins_bold), and these are the only two weights the
 * styles below request. The other weights are used only when a caller sets fontWeight explicitly.
 */
val poppinsFontFamily = FontFamily(
    Font(
        resId = FontIds.poppins_thin, weight = FontWeight.Thin
    ),
    Font(
        resId = FontIds.poppins_black, weight = FontWeight.Black
    ),
    Font(
        resId = FontIds.poppins_regular, weight = FontWeight.Normal
    ),
    Font(
        resId = FontIds.poppins_bold, weight = FontWeight.Bold
    ),
    Font(
        resId = FontIds.poppins_extrabold, weight = FontWeight.ExtraBold
    ),
    Font(
        resId = FontIds.poppins_extralight, weight = FontWeight.ExtraLight
    ),
    Font(
        resId = FontIds.poppins_light, weight = FontWeight.Light
    ),
    Font(
        resId = FontIds.poppins_medium, weight = FontWeight.Medium
    ),

    Font(
        resId = FontIds.poppins_semibold, weight = FontWeight.SemiBold
    )
)

/**
 * In titleMedium (30 sp on a 23 sp line) and titleLarge (48 sp on a 36 sp line), lineHeight is
 * smaller than fontSize. labelMedium, bodySmall, bodyMedium and bodyLarge leave lineHeight unset,
 * and titleMedium is the only style that fixes a color.
 */
val defaultTypography = Typography(
    labelSmall = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 11.sp,
        lineHeight = 16.sp,
        letterSpacing = 0.5.sp
    ),
    labelMedium = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 14.sp,
        letterSpacing = 0.5.sp
    ),
    labelLarge = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.5.sp
    ),
    bodySmall = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 11.sp,
        letterSpacing = 0.5.sp
    ),
    bodyMedium = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 15.sp,
        letterSpacing = 0.5.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        letterSpacing = 0.5.sp
    ),
    titleSmall = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        lineHeight = 23.sp,
        letterSpacing = 0.5.sp
    ),
    titleMedium = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 30.sp,
        lineHeight = 23.sp,
        color = ColorPalette.colorTone7,
        letterSpacing = 0.5.sp
    ),
    titleLarge = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 48.sp,
        lineHeight = 36.sp,
        letterSpacing = 0.5.sp
    ),
    displaySmall = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 9.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.5.sp
    )
)

/**
 * Builds a new TextStyle on every access and ignores the receiver. It therefore returns the same
 * values whichever Typography it is read from, and those values equal
 * defaultTypography.titleMedium field for field.
 */
val Typography.defaultTextStyle
    get() = TextStyle(
        fontFamily = poppinsFontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 30.sp,
        letterSpacing = 0.5.sp,
        lineHeight = 23.sp,
        color = ColorPalette.colorTone7,
    )
