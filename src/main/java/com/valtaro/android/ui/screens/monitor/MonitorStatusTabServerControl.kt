/*
 * Draws the server control block: a heading, a row of up to three buttons (start, stop, restart)
 * and an optional restart-lease note. The status flags decide which buttons exist.
 * actionInProgress decides whether they can be pressed and which label shows its busy form. The
 * function keeps no state of its own, so clicks only call the caller's lambdas. The caller must
 * set actionInProgress and supply a fresh status for the view to change.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.MonitorStatus
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight

/**
 * actionInProgress is matched against the literals "start", "stop" and "restart". Any non-null
 * value disables every button, and a value matching none of them disables all three without
 * changing any label.
 */
@Composable
internal fun ServerControlSection(
    status: MonitorStatus,
    actionInProgress: String?,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onRestart: () -> Unit,
) {
    Text(
        "SERVER CONTROL",
        color = RefugeAmber.copy(alpha = 0.85f), fontSize = 10.sp, fontWeight = FontWeight.Black,
        letterSpacing = 2.sp, modifier = Modifier.padding(top = 8.dp),
    )
    Spacer(Modifier.height(8.dp))
    // Each shown button has weight 1f, so the visible buttons share the width equally. One button
    // fills the row, and three each take a third of what is left after two 8dp gaps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Start
        if (status.canStart) {
            // While any action runs this button is disabled, and it reads STARTING... only when
            // the running action is "start".
            Button(
                onClick = onStart,
                modifier = Modifier.weight(1f),
                enabled = actionInProgress == null,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = OnlineGreen,
                    contentColor = RefugeMidnight,
                ),
            ) {
                Text(
                    if (actionInProgress == "start") "STARTING..." else "START",
                    fontWeight = FontWeight.Black, fontSize = 12.sp, letterSpacing = 1.sp,
                )
            }
        }

        // Stop
        if (status.canStop) {
            // Same pattern as start: the label switches to STOPPING... only for "stop", and any
            // action in progress disables the button.
            Button(
                onClick = onStop,
                modifier = Modifier.weight(1f),
                enabled = actionInProgress == null,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RefugeBlood,
                    contentColor = RefugeBone,
                ),
            ) {
                Text(
                    if (actionInProgress == "stop") "STOPPING..." else "STOP",
                    fontWeight = FontWeight.Black, fontSize = 12.sp, letterSpacing = 1.sp,
                )
            }
        }

        // Restart — disabled while a restart lease is active.
        if (status.canRestart) {
            // Restart needs both no action in progress and no active restart lease, so it can stay
            // disabled even when actionInProgress is null.
            Button(
                onClick = onRestart,
                modifier = Modifier.weight(1f),
                enabled = actionInProgress == null && !status.restartActive,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RefugeAmber,
                    contentColor = RefugeMidnight,
                ),
            ) {
                Text(
                    if (actionInProgress == "restart") "RESTART..." else "RESTART",
                    fontWeight = FontWeight.Black, fontSize = 12.sp, letterSpacing = 1.sp,
                )
            }
        }
    }

    // The note depends only on restartActive, not on canRestart, so it can appear even when the
    // restart button is hidden.
    if (status.restartActive) {
        Spacer(Modifier.height(4.dp))
        Text("Restart lease active — wait before restarting again.", color = RefugeAsh, fontSize = 10.sp)
    }
}
