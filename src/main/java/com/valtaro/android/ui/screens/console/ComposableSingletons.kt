package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.AccentCyan
import com.valtaro.android.ui.theme.RefugeBone

/**
 * Top-level vals are initialised once, when this file's class loads, so every caller shares a
 * single instance of each composable instead of allocating a new lambda on each recomposition.
 */
internal val lambda_1: @Composable () -> Unit = schedulerLambda1()

internal val lambda_2: @Composable () -> Unit = schedulerLambda2()

/**
 * contentDescription is the label accessibility services read for this icon.
 */
internal val lambda_3: @Composable () -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
}

internal val lambda_4: @Composable () -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = "Add Task")
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so these can be passed
 * directly as button content.
 */
internal val lambda_5: @Composable RowScope.() -> Unit = {
    Text("Edit", color = RefugeBone, fontSize = 10.sp)
}

internal val lambda_6: @Composable RowScope.() -> Unit = {
    Text("Test", color = AccentCyan, fontSize = 10.sp)
}

internal val lambda_7: @Composable RowScope.() -> Unit = schedulerLambda7()

internal val lambda_8: @Composable RowScope.() -> Unit = schedulerLambda8()

internal val lambda_9: @Composable RowScope.() -> Unit = schedulerLambda9()

internal val lambda_10: @Composable () -> Unit = schedulerLambda10()

internal val lambda_11: @Composable () -> Unit = schedulerLambda11()

internal val lambda_12: @Composable () -> Unit = schedulerLambda12()
