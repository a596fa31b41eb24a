/*
 * Registers PlayerPortalViewModel in two Dagger maps under one lazy class key: the instance as a
 * ViewModel through BindsModule, and a constant true through KeyModule.
 */
package com.valtaro.android.ui.screens.playerportal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerPortalViewModel_HiltModules {
  private PlayerPortalViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The parameter is bound as is, and this method only widens its type to ViewModel for the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlayerPortalViewModel.class)
    public abstract ViewModel binds(PlayerPortalViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PlayerPortalViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
