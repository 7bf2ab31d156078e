/*
 * Holds a Compose primary color with a fixed ARGB default.
 */
package com.seltetor.player.dto

import androidx.compose.ui.graphics.Color

class ColorConfig(val primaryColor: Color = Color(0xFF00FFEB))
