package ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed colour values, each created once when the object is first used.
 */
object ColorPalette {
    val colorTone1 = Color(4291869951L)
    val colorTone2 = Color(4291609308L)
    val colorTone3 = Color(4293900488L)
    val colorTone4 = Color(4284895396L)
    val colorTone5 = Color(4284636017L)
    val colorTone6 = Color(4286403168L)
    val colorTone7 = Color(4294046193L)

    val colorBlack = Color(4278190080L)
    val colorCyan = Color(4278255595L)
    val colorTeal = Color(4287730065L)
    val colorBlue = Color(4288387995L)
    val colorIndigo = Color(4288387995L)
    val colorGrey = Color(4282532418L)
    val colorLightGrey = Color(4291231801L)
    val colorSurface = Color(4291086277L)
    val colorPurple = Color(4279769112L)
    val colorRed = Color(4286611584L)
    val colorGreen = Color(4279111182L)
    val colorDarkGreen = Color(4278277214L)
    val colorDarkBlue = Color(4280953386L)

    /** TV seek bar: track and thumb, which turns to the focus colour while the bar has focus. */
    val seekBarActive = colorTone7
    val seekBarFocused = colorCyan
    val seekBarInactive = colorGrey

    /** TV lists: the focused row takes the focus colours used by the player's buttons. */
    val listBackground = colorGrey
    val focusedBackground = colorCyan
    val focusedText = colorBlack
    val unfocusedText = colorTone7
}
