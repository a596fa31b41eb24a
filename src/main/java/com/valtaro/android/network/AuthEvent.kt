package com.valtaro.android.network

/**
 * What [AuthInterceptor] tells the app about the session. Navigation ignores the payload and
 * sends the user to Login on any event.
 */
sealed interface AuthEvent {
    /** The server answered 401: the saved session token is no longer accepted. */
    data object Unauthorized : AuthEvent
}
