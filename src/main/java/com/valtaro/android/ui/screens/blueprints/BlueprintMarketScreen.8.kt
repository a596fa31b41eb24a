package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugePanel

@Composable
internal fun MetaPill(text: String) {
    androidx.compose.material3.Surface(
        shape = RoundedCornerShape(5.dp),
        color = refugeFog.copy(alpha = 0.35f),
    ) { Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = refugeAsh, fontSize = 9.sp) }
}

@Composable
private fun StatusPill(text: String, color: Color) {
    // The fill is the same status color at 13% alpha, so full-strength text stays readable on its
    // own tint.
    Surface(shape = RoundedCornerShape(5.dp), color = color.copy(alpha = 0.13f)) {
        Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = color, fontSize = 9.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun DetailLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // A fixed label width keeps the values of stacked lines aligned in one column.
        Text(label, modifier = Modifier.width(90.dp), color = refugeAsh, fontSize = 10.sp)
        // The value takes whatever width the fixed label leaves, so long values wrap inside the
        // row instead of pushing the label aside.
        Text(value, modifier = Modifier.weight(1f), color = refugeBone, fontSize = 10.sp)
    }
}

@Composable
private fun NoticeDialog(title: String, body: String, close: () -> Unit, danger: Boolean = false) {
    // Tapping outside and pressing OK both call close, so the caller sees one path for every
    // dismissal. The danger flag only changes the title color.
    AlertDialog(
        onDismissRequest = close,
        confirmButton = { TextButton(onClick = close) { Text("OK") } },
        title = { Text(title, color = if (danger) refugeBlood else refugeBone) },
        text = { Text(body, color = refugeBone) },
        containerColor = refugePanel,
    )
}

/**
 * Colors not set here keep the Material outlined-field defaults.
 */
@Composable
internal fun blueprintFieldColors(): TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
    focusedTextColor = refugeBone,
    unfocusedTextColor = refugeBone,
    cursorColor = refugeAmber,
    focusedBorderColor = refugeAmber,
    unfocusedBorderColor = refugeFog,
)
