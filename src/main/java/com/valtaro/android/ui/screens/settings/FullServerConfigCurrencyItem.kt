package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * Holds no state of its own; edits write straight into the caller's MutableState objects, so the
 * caller owns the values and sees every change.
 */
class FullServerConfigCurrencyItem(
    private val secondaryCurrencyEnabled: MutableState<Boolean>,
    private val coinName: MutableState<String>,
    private val goldName: MutableState<String>,
) {

    /**
     * Reading each .value during composition makes this card recompose whenever any of the three
     * states changes.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Currency Names
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Text is stored exactly as typed, with no trimming or check, so an empty name
                    // passes through. Equal weights split the row width evenly between both
                    // fields.
                    ConfigTextField(
                        label = "Coin Name",
                        value = coinName.value,
                        onValueChange = { coinName.value = it },
                        modifier = Modifier.weight(1f),
                    )

                    ConfigTextField(
                        label = "Gold Name",
                        value = goldName.value,
                        onValueChange = { goldName.value = it },
                        modifier = Modifier.weight(1f),
                    )
                }

                // Secondary Currency Toggle
                ConfigSwitch(
                    label = "Secondary Currency",
                    checked = secondaryCurrencyEnabled.value,
                    onCheckedChange = { secondaryCurrencyEnabled.value = it },
                )
            }
        }
    }
}
