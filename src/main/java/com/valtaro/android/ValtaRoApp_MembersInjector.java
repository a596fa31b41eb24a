/*
 * Fills the HTTP client and session manager fields of a ValtaRoApp from two providers. Each call
 * to injectMembers fetches one value per provider and assigns the HTTP client first, then the
 * session manager.
 */
package com.valtaro.android;

import com.valtaro.android.auth.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValtaRoApp_MembersInjector implements MembersInjector<ValtaRoApp> {
  private final Provider<OkHttpClient> apiHttpClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ValtaRoApp_MembersInjector(Provider<OkHttpClient> apiHttpClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiHttpClientProvider = apiHttpClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ValtaRoApp> create(
      Provider<OkHttpClient> apiHttpClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ValtaRoApp_MembersInjector(apiHttpClientProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ValtaRoApp instance) {
    // Each provider is read on every call, so whether both fields share instances across calls
    // depends on how the providers are scoped.
    injectApiHttpClient(instance, apiHttpClientProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  // Writes the field directly, so ValtaRoApp.apiHttpClient must stay visible to this package.
  public static void injectApiHttpClient(ValtaRoApp instance, OkHttpClient apiHttpClient) {
    instance.apiHttpClient = apiHttpClient;
  }

  public static void injectSessionManager(ValtaRoApp instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
