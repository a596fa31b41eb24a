/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, so get() always yields the module's
 * constant true, and create() hands out one shared instance.
 */
package com.valtaro.android.ui.screens.waypoints;

import dagger.internal.Factory;

public final class WaypointsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WaypointsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WaypointsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building the shared instance until create() first reads it, relying
     * on JVM class initialisation for lazy, thread-safe setup.
     */
    private static final WaypointsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WaypointsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
