/*
 * Places WalletsViewModel into two Dagger map multibindings under a lazy class key: BindsModule
 * maps the instance as a ViewModel, and KeyModule maps a boolean flag.
 */
package com.valtaro.android.ui.screens.wallets;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WalletsViewModel_HiltModules {
  private WalletsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WalletsViewModel.class)
    public abstract ViewModel binds(WalletsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A constant true with no dependencies, so contributing this key never builds a
     * WalletsViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WalletsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
