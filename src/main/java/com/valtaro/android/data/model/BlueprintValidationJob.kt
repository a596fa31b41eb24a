/*
 * Describes one blueprint validation job as a plain serializable value holding its identifiers,
 * state, timestamps and worker details, with no behavior of its own.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input missing any field, filling
 * nullable ones with null and others with empty strings or zero.
 */
@Serializable
data class BlueprintValidationJob(
    val id: String = "",
    val modsetId: String = "",
    val manifestFingerprint: String = "",
    val requestedBy: String = "",
    val state: String = "",
    val stage: String = "",
    val attempts: Int = 0,
    val workerServerSlug: String? = null,
    val workerVersion: String? = null,
    val error: String? = null,
    val requestedAt: String = "",
    val startedAt: String? = null,
    val completedAt: String? = null,
    val updatedAt: String = "",
)
