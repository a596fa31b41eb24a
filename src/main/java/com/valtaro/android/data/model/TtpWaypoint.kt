package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes; entityId then falls back to
 * -1.
 */
@Serializable
data class TtpWaypoint(
    val name: String = "",
    val icon: String = "",
    val position: TtpVector3 = TtpVector3(),
    val tracked: Boolean = false,
    /** Hide this marker on compass view. */
    val hiddenOnCompass: Boolean = false,
    /** Hide this marker on map view. */
    val hiddenOnMap: Boolean = false,
    /** Entity ID of this marker; defaults to -1. */
    val entityId: Int = -1,
    val entityType: String = "",
)
