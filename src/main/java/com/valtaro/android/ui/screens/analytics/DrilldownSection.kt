package com.valtaro.android.ui.screens.analytics

/**
 * Sections of the player drilldown.
 */
enum class DrilldownSection { OVERVIEW, FAVORITES, ACTIVITY, PING }
