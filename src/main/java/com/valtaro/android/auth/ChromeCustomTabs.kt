package com.valtaro.android.auth

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.valtaro.android.network.ApiClient

/**
 * Launches the Discord and Steam login flows in Chrome Custom Tabs.
 * This class only launches the tabs.
 */
object ChromeCustomTabs {

    /**
     * Both login URLs are built from this base, so changing it moves the Discord and Steam flows
     * together.
     */
    private val AUTH_BASE get() = ApiClient.origin

    /** Launch the Discord login flow. */
    fun launchDiscordAuth(context: Context) {
        val url = "$AUTH_BASE/auth/discord/login?mobile=true"
        launch(context, url)
    }

    /** Launch the Steam login flow. */
    fun launchSteamAuth(context: Context) {
        val url = "$AUTH_BASE/auth/steam/login?mobile=true"
        launch(context, url)
    }

    /**
     * Each launch builds a fresh intent that shows the page title in the toolbar.
     */
    private fun launch(context: Context, url: String) {
        val intent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .build()
        intent.launchUrl(context, Uri.parse(url))
    }
}
