/*
 * Maps the refuge palette onto Material 3's dark colour scheme and gives it to a composable tree.
 * RefugeColorScheme sets amber as primary, cyan as secondary and ember as tertiary, and uses the
 * midnight-to-charcoal steps for the background and the surface containers. ValtaRoTheme then
 * wraps its content in MaterialTheme with that scheme.
 */
package com.valtaro.android.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/** Material colour scheme built from the refuge palette. The app is dark only. */
private val RefugeColorScheme = darkColorScheme(
    primary = refugeAmber,
    onPrimary = refugeInk,
    primaryContainer = refugeCharcoal2,
    onPrimaryContainer = refugeAmber,
    secondary = accentCyan,
    onSecondary = refugeInk,
    secondaryContainer = refugeCharcoal,
    onSecondaryContainer = accentCyan,
    tertiary = refugeEmber,
    onTertiary = refugeInk,
    background = refugeMidnight,
    onBackground = refugeBone,
    surface = refugeMidnight,
    onSurface = refugeBone,
    surfaceVariant = refugePanel,
    onSurfaceVariant = refugeAsh,
    surfaceContainerLowest = refugeVoid,
    surfaceContainerLow = refugeMidnight,
    surfaceContainer = refugePanel,
    surfaceContainerHigh = refugeCharcoal,
    surfaceContainerHighest = refugeCharcoal2,
    inverseSurface = refugeBone,
    inverseOnSurface = refugeMidnight,
    outline = refugeAsh,
    outlineVariant = refugeCharcoal2,
    error = errorRed,
    onError = refugeInk,
    errorContainer = refugeBlood,
    onErrorContainer = refugeBone,
    scrim = refugeVoid,
)

/**
 * App theme: Material 3 with the dark refuge colour scheme and default typography.
 */
@Composable
fun ValtaRoTheme(content: @Composable () -> Unit) {
    // Only colorScheme is passed, so typography and shapes stay at MaterialTheme's defaults, and
    // descendants read the refuge colours through MaterialTheme.colorScheme.
    MaterialTheme(
        colorScheme = RefugeColorScheme,
        content = content,
    )
}
