/*
 * Exposes KeyModule's flag as a Dagger Factory: get and provide both return KeyModule.provide's
 * true, and create reuses one instance.
 */
package com.valtaro.android.ui.screens.forum;

import dagger.internal.Factory;

public final class ForumViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForumViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when InstanceHolder is first initialised by create.
   */
  private static final class InstanceHolder {
    private static final ForumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
