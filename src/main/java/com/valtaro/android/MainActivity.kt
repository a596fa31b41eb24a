package com.valtaro.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.valtaro.android.auth.SessionManager
import com.valtaro.android.network.AuthInterceptor
import com.valtaro.android.ui.navigation.NavGraph
import com.valtaro.android.ui.theme.ValtaRoTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The only activity. The sign-in page hands the session token back by the deep link
 * valtaro://auth?token=...; it is saved and handed to the navigation, which then opens the hub.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var authInterceptor: AuthInterceptor

    private val deepLinkToken = MutableStateFlow<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) takeToken(intent)
        // A 401 signs out. Unconfined, so this runs inside the emission, before the navigation
        // reacts to it.
        lifecycleScope.launch(Dispatchers.Unconfined) {
            authInterceptor.authEvents.collect { signOut() }
        }
        setContent {
            ValtaRoTheme {
                NavGraph(deepLinkToken = deepLinkToken, authInterceptor = authInterceptor)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeToken(intent)
    }

    /**
     * Signing out (a 401 or the account's Sign out): the session and the handed token go, so the
     * login screen waits for a new one.
     */
    fun signOut() {
        sessionManager.clearSession()
        deepLinkToken.value = null
    }

    private fun takeToken(intent: Intent?) {
        val token = intent?.data?.getQueryParameter("token")?.takeIf { it.isNotBlank() } ?: return
        sessionManager.saveToken(token)
        deepLinkToken.value = token
    }
}
