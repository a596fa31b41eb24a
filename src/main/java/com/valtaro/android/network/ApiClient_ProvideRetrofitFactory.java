/*
 * Hands Retrofit to the dependency graph: get() pulls an OkHttpClient and a Json from their
 * providers and passes both to provideRetrofit, which calls ApiClient.INSTANCE to build it.
 */
package com.valtaro.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ApiClient_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  public ApiClient_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Client first, then Json, matching the parameter order of ApiClient.provideRetrofit; each
    // call builds a new Retrofit.
    return provideRetrofit(okHttpClientProvider.get(), jsonProvider.get());
  }

  public static ApiClient_ProvideRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider) {
    return new ApiClient_ProvideRetrofitFactory(okHttpClientProvider, jsonProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Json json) {
    // A null from ApiClient throws here rather than entering the graph.
    return Preconditions.checkNotNullFromProvides(ApiClient.INSTANCE.provideRetrofit(okHttpClient, json));
  }
}
