/*
 * Exposes the constant from PlayerPortalViewModel_HiltModules.KeyModule as a Factory<Boolean>.
 * create returns one shared instance from a holder class, and get and provide both forward to the
 * module method.
 */
package com.valtaro.android.ui.screens.playerportal;

import dagger.internal.Factory;

public final class PlayerPortalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerPortalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerPortalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder idiom builds this once, on the first create call, with thread safety coming from
     * class initialization.
     */
    private static final PlayerPortalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerPortalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
