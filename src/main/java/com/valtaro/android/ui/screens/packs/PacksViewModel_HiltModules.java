/*
 * Adds PacksViewModel to two Dagger maps under one lazy class key: BindsModule maps the key to the
 * injected instance as a ViewModel, and KeyModule maps it to a constant true.
 */
package com.valtaro.android.ui.screens.packs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PacksViewModel_HiltModules {
  private PacksViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PacksViewModel.class)
    public abstract ViewModel binds(PacksViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PacksViewModel.class)
    public static boolean provide() {
      // The value is always true, so entries in this map differ only by their key.
      return true;
    }
  }
}
