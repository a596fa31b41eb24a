/*
 * Defines six fixed analytics sections; their ordinals and entries follow declaration order.
 */
package com.valtaro.android.ui.screens.analytics

enum class AnalyticsTab {
    OVERVIEW, ECONOMY, PLAYERS, SERVER, EVENTS, ACTIVITY
}
