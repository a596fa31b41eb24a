package com.valtaro.android.ui.screens.sandbox

import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.data.model.SandboxDecodeResponse
import com.valtaro.android.data.model.SandboxPreset
import com.valtaro.android.data.model.SandboxSchemaResponse

/**
 * Sandbox Market UI state.
 */
data class SandboxMarketUiState(
    val loading: Boolean = false,
    val working: Boolean = false,
    val activeTab: Int = 0,

    // Catalog
    val schema: SandboxSchemaResponse? = null,
    val presets: List<SandboxPreset> = emptyList(),
    // Codes
    val codes: List<SandboxCode> = emptyList(),
    val codeTotal: Int = 0,
    val page: Int = 0,
    val pageSize: Int = 24,
    val sort: String = "top",
    val searchQuery: String = "",

    // Decode
    val decodeInput: String = "",
    val decodeResult: SandboxDecodeResponse? = null,

    // Encode
    val encodeValues: Map<String, String> = emptyMap(),
    val encodeResult: String = "",

    // Create
    val createName: String = "",
    val createDescription: String = "",
    val createEmoji: String = "",
    val createCode: String = "",
    val createResult: String? = null,

    val message: String? = null,
    val error: String? = null,
)
