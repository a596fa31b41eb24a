/*
 * Holds one claim zone record, with its access list, four bounds, messages, PvP settings and audit
 * strings, as a serializable data class.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, every property here has a default, so decoding input that lacks a
 * key fills in that default (for example, pvpKillingMode becomes 3 and reversedTpHeight becomes
 * -1) rather than failing.
 */
@Serializable
data class ClaimZone(
    val id: Int = 0,
    val claimId: String = "",
    val type: String = "",
    val accessLevel: Int = 0,
    val whitelist: String = "",
    val commandTemplate: String? = null,
    val wBound: Int = 0,
    val eBound: Int = 0,
    val nBound: Int = 0,
    val sBound: Int = 0,
    val color: String? = null,
    val notes: String? = null,
    val reversedTpHeight: Int = -1,
    val reversedMessage: String? = null,
    val pvpKillingMode: Int = 3,
    val enterMessage: String? = null,
    val notifyMessage: String? = null,
    val pvpMessage: String? = null,
    val pvpExitMessage: String? = null,
    val createdBy: String = "",
    val createdAtUtc: String = "",
    val updatedAtUtc: String = ""
)
