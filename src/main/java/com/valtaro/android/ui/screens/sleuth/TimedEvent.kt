package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthEvent

// An event paired with its timestamp.
internal data class TimedEvent(val event: SleuthEvent, val at: Long)
