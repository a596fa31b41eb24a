/*
 * Renders the item search form as a query field, two scope chips, a search button and an optional
 * error line. Each control only reports changes to the view model. What it shows comes back solely
 * through the state argument, so the card keeps no state of its own. The button passes the slug to
 * searchItem.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeMidnight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SleuthItemSearchCard(
    state: SleuthUiState,
    viewModel: SleuthViewModel,
    slug: String
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field is controlled: each keystroke goes to setItemSearchQuery, and the displayed
        // text changes only when a new state with the updated itemSearchQuery is passed in.
        OutlinedTextField(
            value = state.itemSearchQuery,
            onValueChange = { viewModel.setItemSearchQuery(it) },
            label = { Text("SEARCH ITEM NAME") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            colors = darkTextFieldColors()
        )

        Spacer(Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Selection is an exact string comparison, so a scope other than "current" or
            // "historical" leaves both chips unselected until one is clicked.
            FilterChip(
                selected = state.itemSearchScope == "current",
                onClick = { viewModel.setItemSearchScope("current") },
                label = { Text("Current") }
            )
            FilterChip(
                selected = state.itemSearchScope == "historical",
                onClick = { viewModel.setItemSearchScope("historical") },
                label = { Text("Historical") }
            )
        }

        Spacer(Modifier.height(12.dp))
        // Disabled while itemSearchLoading is true, so taps during a search do not call searchItem
        // again.
        Button(
            onClick = { viewModel.searchItem(slug) },
            enabled = !state.itemSearchLoading,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = refugeAmber,
                contentColor = refugeMidnight
            ),
            shape = RoundedCornerShape(8.dp)
        ) {
            // The label comes from SleuthSearchButtonContent, built from the current state and
            // invoked inside the button's content.
            with(SleuthSearchButtonContent(state)) { invoke() }
        }

        // A null itemSearchError removes both the message and its spacer, so no gap is left below
        // the button.
        state.itemSearchError?.let { error ->
            Spacer(Modifier.height(8.dp))
            Text(error, color = refugeBlood, fontSize = 12.sp)
        }
    }
}
