/*
 * Presents AnalyticsViewModel's KeyModule.provide() as a shared Factory<Boolean> whose get()
 * delegates to it. The result is always true, so the entry only marks AnalyticsViewModel as a
 * registered key.
 */
package com.valtaro.android.ui.screens.analytics;

import dagger.internal.Factory;

public final class AnalyticsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AnalyticsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same lazily initialized singleton factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AnalyticsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AnalyticsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnalyticsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
