package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Одно сообщение в переписке. */
@Serializable
data class MailThreadEntry(
    val id: Int = 0,
    val fromKind: String = "",
    val fromPlatformId: String = "",
    val fromName: String = "",
    val toPlatformId: String = "",
    val body: String = "",
    val createdAt: String = "",
)
