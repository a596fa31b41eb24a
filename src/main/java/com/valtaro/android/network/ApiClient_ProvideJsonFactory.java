/*
 * Supplies the Json instance returned by ApiClient.INSTANCE.provideJson() to the injector, and
 * throws if that call yields null.
 */
package com.valtaro.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class ApiClient_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static ApiClient_ProvideJsonFactory create() {
    // The holder class builds the one stateless factory on first use, and the JVM runs that
    // initialization once, so every create() call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    return Preconditions.checkNotNullFromProvides(ApiClient.INSTANCE.provideJson());
  }

  private static final class InstanceHolder {
    private static final ApiClient_ProvideJsonFactory INSTANCE = new ApiClient_ProvideJsonFactory();
  }
}
