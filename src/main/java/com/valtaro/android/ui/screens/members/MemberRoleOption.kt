/*
 * Pairs a role value with its label; custom defaults to false.
 */
package com.valtaro.android.ui.screens.members

data class MemberRoleOption(
    val value: String,
    val label: String,
    val custom: Boolean = false,
)
