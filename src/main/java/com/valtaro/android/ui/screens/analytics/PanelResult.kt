package com.valtaro.android.ui.screens.analytics

/** Holds either a successfully loaded [value] or an [error] message string. */
data class PanelResult<T>(val value: T? = null, val error: String? = null)
