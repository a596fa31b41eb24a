/*
 * Registers PlayerDrilldownViewModel under its class in two maps. BindsModule maps the class to
 * the injected view model as a ViewModel, and KeyModule maps the same class to the constant true,
 * so the key set lists it.
 */
package com.valtaro.android.ui.screens.analytics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerDrilldownViewModel_HiltModules {
  private PlayerDrilldownViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerDrilldownViewModel.class)
    public abstract ViewModel binds(PlayerDrilldownViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerDrilldownViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
