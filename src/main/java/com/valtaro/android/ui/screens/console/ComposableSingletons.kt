/*
 * Holds fixed scheduler-screen UI pieces (title, toolbar icons, task action labels and form
 * labels) as top-level composable lambdas, so each is built once and the same instance is passed
 * to slot parameters on every recomposition.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.AccentCyan
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone

/**
 * Bold with 1.sp letter spacing, unlike the plain field labels.
 */
internal val schedulerTitle: @Composable () -> Unit = {
    Text("SCHEDULER", fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
}

/**
 * The content description is what accessibility services read for this icon-only control.
 */
internal val schedulerBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}

internal val schedulerRefreshIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
}

internal val schedulerAddTaskIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = "Add Task")
}

/**
 * The RowScope receiver lets these labels fill row-content slots such as a button's content; each
 * action uses 10.sp text in its own theme color.
 */
internal val taskEditLabel: @Composable RowScope.() -> Unit = {
    Text("Edit", color = RefugeBone, fontSize = 10.sp)
}

internal val taskTestLabel: @Composable RowScope.() -> Unit = {
    Text("Test", color = AccentCyan, fontSize = 10.sp)
}

internal val taskRunLabel: @Composable RowScope.() -> Unit = {
    Text("Run", color = OnlineGreen, fontSize = 10.sp)
}

internal val taskDeleteLabel: @Composable RowScope.() -> Unit = {
    Text("Delete", color = RefugeBlood, fontSize = 10.sp)
}

/**
 * At 11.sp, one size above the task action labels.
 */
internal val cronPreviewLabel: @Composable RowScope.() -> Unit = {
    Text("Preview", color = RefugeAmber, fontSize = 11.sp)
}

internal val taskNameLabel: @Composable () -> Unit = {
    Text("Name")
}

/**
 * Spells out the five-field order expected for the cron expression.
 */
internal val taskCronLabel: @Composable () -> Unit = {
    Text("Cron (min hour day month weekday)")
}

internal val taskCommandLabel: @Composable () -> Unit = {
    Text("Command")
}
