/*
 * Adds PermissionsViewModel to two Dagger maps keyed lazily by its class. BindsModule supplies the
 * view model as a ViewModel value and KeyModule supplies true, so both maps carry the same key.
 */
package com.valtaro.android.ui.screens.permissions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionsViewModel_HiltModules {
  /**
   * The outer class only groups the two modules, and its private constructor keeps it from being
   * instantiated.
   */
  private PermissionsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PermissionsViewModel.class)
    public abstract ViewModel binds(PermissionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PermissionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
