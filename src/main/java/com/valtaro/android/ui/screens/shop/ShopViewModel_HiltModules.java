/*
 * Registers ShopViewModel in two Dagger map multibindings keyed lazily by its class: BindsModule
 * adds the instance as a ViewModel, and KeyModule adds a flag entry.
 */
package com.valtaro.android.ui.screens.shop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShopViewModel_HiltModules {
  private ShopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public abstract ViewModel binds(ShopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry is a constant true with no dependencies, so supplying it never builds a
     * ShopViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
