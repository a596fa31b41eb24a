/*
 * Wraps KeyModule.provide() in a Factory<Boolean> that holds no state. create() returns one shared
 * instance, and get() boxes the true value from provide().
 */
package com.valtaro.android.ui.screens.regionbackups;

import dagger.internal.Factory;

public final class RegionBackupsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegionBackupsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegionBackupsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Made when InstanceHolder is first loaded, which happens on the first create() call; the
     * JVM's class initialisation keeps that step thread-safe.
     */
    private static final RegionBackupsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegionBackupsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
