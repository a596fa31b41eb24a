/*
 * Serializable config model that holds a single boolean enabled flag.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AdminTierLevelsConfig(val enabled: Boolean)
