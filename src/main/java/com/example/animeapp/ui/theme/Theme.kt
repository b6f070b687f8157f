/*
 * Defines the accent colour and the colour schemes built on it. AnimeAppTheme picks dynamic
 * wallpaper colours when dynamicColor is set on API 31 or newer, and otherwise the fixed dark or
 * light scheme.
 */
package com.example.animeapp.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

val AccentColor = Color(0xFFE50914)

// Text and icon colour of the login buttons, drawn over AccentColor or the black background.
val themeColor = Color.White

private val DarkColors = darkColorScheme(primary = AccentColor, onPrimary = themeColor, background = Color.Black, surface = Color.Black)
/**
 * The light scheme overrides only primary and onPrimary; its other colours are Material defaults.
 */
private val LightColors = lightColorScheme(primary = AccentColor, onPrimary = themeColor)

@Composable
fun AnimeAppTheme(darkTheme: Boolean = true, dynamicColor: Boolean = false, content: @Composable () -> Unit) {
    val colorScheme = when {
        // With the defaults (dark, no dynamic colour), this lands on DarkColors, which makes
        // AccentColor the primary and black the background.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        darkTheme -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
