/*
 * Adds BazaarViewModel to two Hilt map bindings, each using a lazy class key. BindsModule stores
 * the view model itself as a ViewModel, and KeyModule stores true under the same class key.
 */
package com.valtaro.android.ui.screens.bazaar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BazaarViewModel_HiltModules {
  private BazaarViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        BazaarViewModel.class
    )
    public abstract ViewModel binds(BazaarViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The provided value is fixed at true, so this map entry carries no per-instance data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        BazaarViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
