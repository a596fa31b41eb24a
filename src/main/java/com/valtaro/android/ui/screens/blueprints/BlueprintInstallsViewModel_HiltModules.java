/*
 * Registers BlueprintInstallsViewModel with Hilt through two map bindings keyed lazily by the view
 * model's class. BindsModule puts the view model itself in the map as a ViewModel, and KeyModule
 * puts true under the same key.
 */
package com.valtaro.android.ui.screens.blueprints;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlueprintInstallsViewModel_HiltModules {
  private BlueprintInstallsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Declared abstract with no body because the binding only passes the injected instance through
     * as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        BlueprintInstallsViewModel.class
    )
    public abstract ViewModel binds(BlueprintInstallsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        BlueprintInstallsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
