/*
 * Supplies KeyModule's true value to Dagger: get and the static provide both delegate to
 * KeyModule.provide, and create hands out one shared instance.
 */
package com.valtaro.android.ui.screens.discord;

import dagger.internal.Factory;

public final class DiscordConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DiscordConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DiscordConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first create call, once, under JVM class-initialisation
   * locking.
   */
  private static final class InstanceHolder {
    private static final DiscordConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DiscordConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
