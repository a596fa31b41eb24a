/*
 * Provides a styled, single-line, controlled search field. The text shown is always the caller's
 * query, and every edit or clear goes out through one change callback.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Single-line search field: a search icon, an ash [placeholder], and a clear button that
 * appears once [query] is not empty (clearing calls [onQueryChange] with "").
 */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String = "Search...",
    modifier: Modifier = Modifier,
) {
    // Because the field is controlled, typed text appears only after the caller stores the new
    // value and passes it back as query; ignoring onQueryChange freezes the field. The border
    // turns amber while focused and is 35% ash otherwise, while the panel fill stays the same in
    // both states.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        placeholder = { Text(placeholder, color = refugeAsh, fontSize = 13.sp) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = refugeAsh) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // Clearing reuses onQueryChange with an empty string, so callers handle typing and
                // clearing in one place.
                IconButton(onClick = { onQueryChange("") }) {
                    // Unlike the decorative search icon, this button has a content description
                    // because it performs an action.
                    Icon(Icons.Filled.Clear, contentDescription = "Clear search", tint = refugeAsh)
                }
            }
        },
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = refugeBone,
            unfocusedTextColor = refugeBone,
            focusedContainerColor = refugePanel,
            unfocusedContainerColor = refugePanel,
            focusedBorderColor = refugeAmber,
            unfocusedBorderColor = refugeAsh.copy(alpha = 0.35f),
            cursorColor = refugeAmber,
        ),
    )
}
