/*
 * Defines the text for the Discord and Steam sign-in buttons as top-level composable lambdas with
 * a RowScope receiver, each drawing a semibold titleSmall Text.
 */
package com.valtaro.android.ui.screens.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Sign-in button labels, kept as singleton composable lambdas.
internal val discordSignInLabel: @Composable RowScope.() -> Unit = {
    Text("Sign in with Discord", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
}
/**
 * Uses the same typography and weight as the Discord label, so the two sign-in labels look the
 * same apart from their wording.
 */
internal val steamSignInLabel: @Composable RowScope.() -> Unit = {
    Text("Sign in with Steam", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
}
