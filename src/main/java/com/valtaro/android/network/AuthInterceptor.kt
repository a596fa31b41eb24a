/*
 * Adds the stored session token to each outgoing request and broadcasts a 401 answer as an auth
 * event. The token is read on every call, so a new login applies to the next request.
 */
package com.valtaro.android.network

import com.valtaro.android.auth.SessionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Adds `Authorization: Bearer <token>` from [SessionManager] to every request, and emits an
 * [AuthEvent] on [authEvents] whenever the server answers 401.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager
) : Interceptor {

    /**
     * Replay is 0, so a 401 with no active collector is dropped; the 8-slot buffer lets tryEmit
     * succeed without suspending.
     */
    private val events = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 8)

    val authEvents: Flow<AuthEvent> = events.asSharedFlow()

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sessionManager.getToken()
        val request = if (token == null) chain.request() else chain.request().newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        val response = chain.proceed(request)
        if (response.code == 401) events.tryEmit(AuthEvent.Unauthorized)
        return response
    }
}
