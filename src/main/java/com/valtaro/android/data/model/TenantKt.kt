@file:JvmName("TenantKt")

package com.valtaro.android.data.model

/** Exposes the member's account id as its id. */
val TenantMember.id: Int
    get() = accountId
