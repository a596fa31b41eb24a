/*
 * Registers PlayerExtrasViewModel with Dagger multibindings in two maps keyed by its class:
 * BindsModule contributes the view model itself as a ViewModel value, and KeyModule contributes
 * the constant true.
 */
package com.valtaro.android.ui.screens.players;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerExtrasViewModel_HiltModules {
  private PlayerExtrasViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerExtrasViewModel.class)
    public abstract ViewModel binds(PlayerExtrasViewModel vm);
  }

  /**
   * Holds only a static provide method, and its private constructor keeps it from being
   * instantiated.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerExtrasViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
