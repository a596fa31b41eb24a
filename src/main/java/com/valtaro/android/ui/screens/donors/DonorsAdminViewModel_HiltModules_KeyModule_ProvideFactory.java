/*
 * Wraps KeyModule.provide as a Factory<Boolean>; create always returns the same instance, and get
 * boxes the true result of provide.
 */
package com.valtaro.android.ui.screens.donors;

import dagger.internal.Factory;

public final class DonorsAdminViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DonorsAdminViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DonorsAdminViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created the first time create touches it.
   */
  private static final class InstanceHolder {
    private static final DonorsAdminViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DonorsAdminViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
