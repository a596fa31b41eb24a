/*
 * Registers ItemCatalogViewModel in two Dagger map multibindings that share its class as key:
 * BindsModule exposes the injected view model as a ViewModel value, and KeyModule contributes the
 * constant true for the same key.
 */
package com.valtaro.android.ui.screens.items;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ItemCatalogViewModel_HiltModules {
  private ItemCatalogViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ItemCatalogViewModel.class)
    public abstract ViewModel binds(ItemCatalogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ItemCatalogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
