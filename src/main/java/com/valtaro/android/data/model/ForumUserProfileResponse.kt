/*
 * A forum profile with one page of its activity; page and totalPages default to 1, and mine
 * defaults to false, when their keys are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumUserProfileResponse(
    val profile: ForumUserProfile = ForumUserProfile(),
    val mine: Boolean = false,
    val activity: List<ForumProfileActivity> = emptyList(),
    val page: Int = 1,
    val totalPages: Int = 1,
)
