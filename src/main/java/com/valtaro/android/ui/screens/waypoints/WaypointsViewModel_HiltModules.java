/*
 * Registers WaypointsViewModel in Hilt's ViewModel multibinding maps under a lazy class key.
 * KeyModule adds a true marker to a Boolean map, and BindsModule maps the same key to the injected
 * instance typed as ViewModel.
 */
package com.valtaro.android.ui.screens.waypoints;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WaypointsViewModel_HiltModules {
  /**
   * Never instantiated; it only holds the two nested modules.
   */
  private WaypointsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WaypointsViewModel.class)
    public static boolean provide() {
      // The value carries no information; the key's presence marks the class.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WaypointsViewModel.class)
    public abstract ViewModel binds(WaypointsViewModel viewModel);
  }
}
