/*
 * Keeps the auth token and a few UI choices in one encrypted preferences file, whose master key is
 * built from the injected application context. Getters read the file on each call with no
 * in-memory copy, and savers write through apply(), which commits asynchronously. Being logged in
 * means only that a token is stored.
 */
package com.valtaro.android.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manages the auth session token using EncryptedSharedPreferences.
 */
@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "valtaro_secure_prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun saveToken(token: String) {
        prefs.edit().putString("auth_token", token).apply()
    }

    fun getToken(): String? = prefs.getString("auth_token", null)

    fun clearSession() {
        // clear() empties the whole file, so the saved language, view and player server are lost
        // along with the token.
        prefs.edit().clear().apply()
    }

    val isLoggedIn: Boolean get() = getToken() != null

    // UI preferences
    fun saveUiLanguage(language: String) {
        prefs.edit().putString("ui_language", language).apply()
    }

    /**
     * The elvis fallback keeps the result non-null, giving "en" whenever no language was saved.
     */
    fun getUiLanguage(): String = prefs.getString("ui_language", "en") ?: "en"

    fun saveAppView(view: String) {
        prefs.edit().putString("app_view", view).apply()
    }

    fun getAppView(): String? = prefs.getString("app_view", null)

    fun savePlayerServer(serverSlug: String) {
        prefs.edit().putString("player_server", serverSlug).apply()
    }

    fun getPlayerServer(): String? = prefs.getString("player_server", null)
}
