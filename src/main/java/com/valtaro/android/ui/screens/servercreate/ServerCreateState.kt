/*
 * Holds the screen state for creating a server, tracking save and download progress and their
 * results.
 */
package com.valtaro.android.ui.screens.servercreate

import com.valtaro.android.data.model.CreateServerResponse

data class ServerCreateState(
    val saving: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val created: CreateServerResponse? = null,
    val downloading: Boolean = false,
    val configBytes: ByteArray? = null,
)
