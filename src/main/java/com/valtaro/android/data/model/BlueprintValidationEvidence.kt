/*
 * Carries the evidence recorded for one validation job as a plain serializable value, with
 * timestamps and fingerprints kept as raw strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional; missing
 * values decode as empty strings, an empty list, zero or null.
 */
@Serializable
data class BlueprintValidationEvidence(
    val jobId: String = "",
    val modsetId: String = "",
    val outcome: String = "",
    val gameVersion: String = "",
    val testedGameVersion: String? = null,
    val testedGameBuildId: String? = null,
    val manifestFingerprint: String = "",
    val serverConfigFingerprint: String? = null,
    val artifactSha256: List<String> = emptyList(),
    val workerServerSlug: String = "",
    val workerVersion: String = "",
    val processStartedAt: String? = null,
    val bootHealthyAt: String? = null,
    val processStoppedAt: String? = null,
    val durationSeconds: Int = 0,
    val logExcerpt: String = "",
    val createdAt: String = "",
)
