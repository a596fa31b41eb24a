/*
 * Shows a labelled row of two filter chips that pick the listing currency by writing the string
 * "coins" or "gold" into a shared MutableState. Which chip is selected is worked out from
 * whichever string the state currently holds, and the gold chip's enabled flag is taken from the
 * admin config.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.ui.theme.refugeAsh

/**
 * The caller owns the currency state and this item only reads and writes it, so any composable
 * reading the same state recomposes with the new choice.
 */
internal class CurrencyItem(
    private val currency: MutableState<String>,
    private val config: MarketAdminConfig,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Listing currency", color = refugeAsh, style = MaterialTheme.typography.labelMedium)
            Row(
                Modifier,
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Selection is an exact string match checked on every recomposition, so a stored
                // value other than "coins" or "gold" leaves both chips unselected.
                FilterChip(
                    selected = currency.value == "coins",
                    onClick = { currency.value = "coins" },
                    label = { CoinsChipLabel(config) },
                )
                // The secondary currency can only be picked when the server has it enabled
                FilterChip(
                    selected = currency.value == "gold",
                    onClick = { currency.value = "gold" },
                    label = { GoldChipLabel(config) },
                    enabled = config.secondaryCurrencyEnabled,
                )
            }
        }
    }
}
