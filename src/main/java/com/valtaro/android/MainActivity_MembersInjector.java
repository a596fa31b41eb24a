/*
 * Sets a MainActivity's session manager and auth interceptor fields from two providers.
 * injectMembers takes one value from each provider per call and passes it to the static setters.
 * Those setters assign the fields directly and can also be called on their own.
 */
package com.valtaro.android;

import com.valtaro.android.auth.SessionManager;
import com.valtaro.android.network.AuthInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public MainActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, authInterceptorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Both providers are queried at injection time rather than at construction. The session
    // manager is set before the auth interceptor.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectAuthInterceptor(instance, authInterceptorProvider.get());
  }

  /**
   * Assigns the field directly, so a null argument is stored as given, with no check.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectAuthInterceptor(MainActivity instance, AuthInterceptor authInterceptor) {
    instance.authInterceptor = authInterceptor;
  }
}
