package com.valtaro.android.ui.screens.players

/**
 * Each source holds its own Result, so one failure leaves the others readable.
 */
private data class PlayerDetailSources(
    val avatar: Result<*>,
    val inventory: Result<*>,
    val itemCatalog: Result<*>,
    val skills: Result<*>,
    val stats: Result<*>,
    val homes: Result<*>,
    val purchases: Result<*>,
    val chat: Result<*>,
    val notes: Result<*>,
)
