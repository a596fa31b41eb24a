package com.valtaro.android.ui.screens.servercreate

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Label of the copy button in the agent key view. */
@Composable
internal fun serverCreateOutlinedLabel() {
    Text("Copy key", fontSize = 10.sp)
}

/** Label of the download button; a spinner while the configuration downloads. */
@Composable
internal fun ServerCreateButtonLabel(state: State<ServerCreateState>) {
    if (state.value.downloading) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 1.5.dp)
    else Text("Save valtaro.json", fontWeight = FontWeight.Bold, fontSize = 10.sp)
}
