/*
 * Hands OkHttpClient to the dependency graph: get() takes an AuthInterceptor from its provider and
 * passes it to provideOkHttpClient, which calls ApiClient.INSTANCE to build the client.
 */
package com.valtaro.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClient_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  public ApiClient_ProvideOkHttpClientFactory(Provider<AuthInterceptor> authInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks the provider again and builds a new client; this class keeps no instance.
    return provideOkHttpClient(authInterceptorProvider.get());
  }

  public static ApiClient_ProvideOkHttpClientFactory create(
      Provider<AuthInterceptor> authInterceptorProvider) {
    return new ApiClient_ProvideOkHttpClientFactory(authInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(ApiClient.INSTANCE.provideOkHttpClient(authInterceptor));
  }
}
