package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthTrackPoint

// A track point paired with its timestamp.
internal data class TimedTrack(val point: SleuthTrackPoint, val at: Long)
