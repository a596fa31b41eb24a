/*
 * Carries blueprint creation, submission and active counts together with their matching limits as
 * one serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero, so a key missing from the input decodes as zero instead of
 * failing.
 */
@Serializable
data class BlueprintSubmissionQuota(
    val createdLast24Hours: Int = 0,
    val submittedLast24Hours: Int = 0,
    val activeForOwner: Int = 0,
    val activeGlobally: Int = 0,
    val createLimit: Int = 0,
    val submitLimit: Int = 0,
    val activeOwnerLimit: Int = 0,
    val activeGlobalLimit: Int = 0
)
