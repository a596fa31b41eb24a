/*
 * Stores every argument a navigation drawer needs, as a Function2 of Composer and Int. The drawer
 * body can then be run later with whatever composer and change mask the caller supplies.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The three flag fields are not interpreted here. They pass unchanged into refugeNavDrawerBody.
 */
class RefugeNavDrawerLambda(
    val serverSlug: String,
    val serverName: String,
    val online: Boolean,
    val monitorAttached: Boolean,
    val monitorOnline: Boolean,
    val tenantSlug: String,
    val tenantName: String,
    val onNavigate: (String) -> Unit,
    val onOpenSettings: () -> Unit,
    val onSignOut: () -> Unit,
    val modifier: Modifier,
    val changedFlags: Int,
    val moreChangedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Each call forwards all stored fields together with this call's composer and changed value.
     * Nothing is kept between calls.
     */
    override fun invoke(composer: Composer, changed: Int) {
        refugeNavDrawerBody(
            serverSlug = serverSlug,
            serverName = serverName,
            online = online,
            monitorAttached = monitorAttached,
            monitorOnline = monitorOnline,
            tenantSlug = tenantSlug,
            tenantName = tenantName,
            onNavigate = onNavigate,
            onOpenSettings = onOpenSettings,
            onSignOut = onSignOut,
            modifier = modifier,
            changedFlags = changedFlags,
            moreChangedFlags = moreChangedFlags,
            defaultFlags = defaultFlags,
            composer = composer,
            changed = changed,
        )
    }
}
