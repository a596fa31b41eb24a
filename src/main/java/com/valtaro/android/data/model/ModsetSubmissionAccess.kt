/*
 * Describes which modset submission actions are allowed, with a reason, versions and optional
 * quotas.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as false, empty or null instead of failing.
 */
@Serializable
data class ModsetSubmissionAccess(
    val authenticated: Boolean = false,
    val canSubmit: Boolean = false,
    val canReview: Boolean = false,
    val canPublish: Boolean = false,
    val reason: String = "",
    val versions: List<BlueprintGameVersion> = emptyList(),
    val quota: BlueprintSubmissionQuota? = null,
    val preparationQuota: BlueprintPreparationQuota? = null,
)
