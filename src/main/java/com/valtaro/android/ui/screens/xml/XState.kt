/*
 * Holds the XML config screen state as one immutable value.
 */
package com.valtaro.android.ui.screens.xml

import com.valtaro.android.data.model.XmlConfigProperty

/**
 * Defaults start idle: not loading or saving, with empty text, lists and maps and no messages.
 */
data class XState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val path: String = "",
    val raw: String = "",
    val properties: List<XmlConfigProperty> = emptyList(),
    val originalValues: Map<String, String> = emptyMap(),
    val validationErrors: Map<String, String> = emptyMap(),
    val error: String? = null,
    val message: String? = null
)
