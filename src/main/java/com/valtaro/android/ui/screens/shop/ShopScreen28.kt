/*
 * Handles the confirm button of the shop import dialog. On click it parses the pasted JSON and
 * passes the items to the view model's import along with the chosen mode, then closes the dialog.
 * If anything throws, it stores the message in the parse-error state and the dialog stays open.
 * The button is enabled only when the text is non-blank and no admin action is busy. The mode
 * "replace" gives the blood/bone colours and "Replace Shop" label, and any other mode shows "Merge
 * Items".
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtaro.android.data.model.ShopExportDocument
import com.valtaro.android.data.model.ShopItemRequest
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import kotlinx.serialization.json.Json

/**
 * Every input is a state holder shared with the caller, so writes made here recompose the caller's
 * dialog.
 */
internal class ShopScreen28(
    private val viewModel: ShopViewModel,
    private val serverSlug: String,
    private val importJson: MutableState<String>,
    private val importMode: MutableState<String>,
    private val showImportDialog: MutableState<Boolean>,
    private val importParseError: MutableState<String>,
    private val uiState: State<ShopUiState>,
) {
    @Composable
    operator fun invoke() {
        Button(
                                onClick = {
                                    try {
                                        // Unknown keys are skipped and bad values fall back to
                                        // defaults, so exports with extra fields still decode.
                                        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
                                        // Accept either a full export document or a bare list of items
                                        val parsed = runCatching { json.decodeFromString<ShopExportDocument>(importJson.value).items }
                                            .getOrElse { json.decodeFromString<List<ShopItemRequest>>(importJson.value) }
                                        // An empty list throws here and lands in the catch, so an
                                        // empty import is never sent.
                                        require(parsed.isNotEmpty()) { "No items found in that document" }
                                        viewModel.importShop(serverSlug, parsed, importMode.value)
                                        showImportDialog.value = false
                                    } catch (err: Exception) {
                                        // If the bare-list fallback also fails, that second
                                        // error's message is the one shown.
                                        importParseError.value = err.message ?: "Invalid shop JSON"
                                    }
                                },
                                enabled = importJson.value.isNotBlank() && !uiState.value.adminBusy,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (importMode.value == "replace") refugeBlood else refugeAmber,
                                    contentColor = if (importMode.value == "replace") refugeBone else refugeMidnight,
                                ),
                            ) { Text(if (importMode.value == "replace") "Replace Shop" else "Merge Items") }
    }
}
