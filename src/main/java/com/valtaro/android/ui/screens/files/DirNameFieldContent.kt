/*
 * Shows a single-line, full-width outlined text field bound two-way to the caller's dirName state,
 * styled with the theme colours. Each keystroke writes straight into dirName, so anything else
 * reading that state, such as the Create button, sees the current text.
 */
package com.valtaro.android.ui.screens.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog

@Composable
fun DirNameFieldContent(dirName: MutableState<String>) {
    OutlinedTextField(
        value = dirName.value,
        onValueChange = { dirName.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Directory name") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = RefugeBone, unfocusedTextColor = RefugeBone,
            cursorColor = RefugeAmber, focusedBorderColor = RefugeAmber, unfocusedBorderColor = RefugeFog,
        ),
    )
}
