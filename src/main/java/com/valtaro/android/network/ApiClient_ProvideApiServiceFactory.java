/*
 * Hands ApiService to the dependency graph: get() takes a Retrofit from its provider and passes it
 * to the static provideApiService, which calls ApiClient through its Kotlin INSTANCE.
 */
package com.valtaro.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiClient_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiClient_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static ApiClient_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiClient_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    // Throws if the @Provides method returns null, so no null service enters the graph.
    return Preconditions.checkNotNullFromProvides(ApiClient.INSTANCE.provideApiService(retrofit));
  }
}
