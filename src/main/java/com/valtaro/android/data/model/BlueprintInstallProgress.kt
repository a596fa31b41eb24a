/*
 * Holds one snapshot of a blueprint install operation as a serializable value: identifiers,
 * free-form state and stage strings, artifact counts, byte counts for the current artifact, and
 * UTC timestamps kept as strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding, and an absent key takes its default, such as zero or null.
 */
@Serializable
data class BlueprintInstallProgress(
    val operationId: String = "",
    val requestId: String = "",
    val modsetId: String = "",
    val modsetName: String = "",
    val operationKind: String = "",
    val canonicalId: String = "",
    val gameVersion: String = "",
    val manifestFingerprint: String = "",
    val state: String = "",
    val stage: String = "",
    val artifactCount: Int = 0,
    val preparedArtifacts: Int = 0,
    val currentArtifactName: String? = null,
    val currentArtifactIndex: Int = 0,
    val currentDownloadedBytes: Long = 0L,
    val currentTotalBytes: Long = 0L,
    val safetyBackupId: String? = null,
    val rolledBack: Boolean = false,
    val serverHealthy: Boolean = false,
    val attempts: Int = 0,
    val requestedAtUtc: String = "",
    val updatedAtUtc: String = "",
    val nextAttemptAtUtc: String? = null,
    val startedAtUtc: String? = null,
    val completedAtUtc: String? = null,
    val error: String? = null,
)
