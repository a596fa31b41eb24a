/*
 * Reports whether a session is active by reading SessionManager.isLoggedIn on every access instead
 * of storing it.
 */
package com.valtaro.android.ui.screens.splash

import androidx.lifecycle.ViewModel
import com.valtaro.android.auth.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val sessionManager: SessionManager
) : ViewModel() {

    val isLoggedIn: Boolean get() = sessionManager.isLoggedIn
}
