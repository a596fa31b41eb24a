/*
 * Names the Sleuth screen sections; leaving MAP_REPLAY stops playback.
 */
package com.valtaro.android.ui.screens.sleuth

enum class SleuthSection { PLAYERS, MAP_REPLAY, TRACKS, INVENTORY, ITEM_SEARCH }
