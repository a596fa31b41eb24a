/*
 * Shows the current forum error as one row: an error icon, the message text and a dismiss button,
 * all tinted refugeBlood. The dismiss button hands control back to the view model through
 * clearError.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun ForumErrorRow(vm: ForumViewModel, uiState: State<ForumUiState>) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = refugeBlood
        )
        Spacer(Modifier.width(8.dp))
        // The !! means this row must only be composed while uiState holds a non-null error, or it
        // throws NullPointerException. weight(1f) gives the message all the width left between the
        // two icons, so a long error wraps instead of pushing the dismiss button out of the row.
        Text(
            uiState.value.error!!,
            color = refugeBlood,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = { vm.clearError() }, modifier = Modifier.size(20.dp)) {
            Icon(
                Icons.Filled.Close,
                contentDescription = "Dismiss",
                modifier = Modifier.size(16.dp),
                tint = refugeBlood
            )
        }
    }
}
