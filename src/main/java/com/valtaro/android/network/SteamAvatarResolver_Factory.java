/*
 * Hands out SteamAvatarResolver objects through one shared factory that has no dependencies, and
 * each get() call constructs a fresh resolver.
 */
package com.valtaro.android.network;

import dagger.internal.Factory;

public final class SteamAvatarResolver_Factory implements Factory<SteamAvatarResolver> {
  @Override
  public SteamAvatarResolver get() {
    return newInstance();
  }

  public static SteamAvatarResolver_Factory create() {
    // Returns the lazily built holder instance rather than a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static SteamAvatarResolver newInstance() {
    return new SteamAvatarResolver();
  }

  private static final class InstanceHolder {
    private static final SteamAvatarResolver_Factory INSTANCE = new SteamAvatarResolver_Factory();
  }
}
