/*
 * Enters MarketViewModel into two Dagger map multibindings under a lazily resolved class key:
 * BindsModule maps it to the view model itself, and KeyModule maps it to a flag.
 */
package com.valtaro.android.ui.screens.market;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MarketViewModel_HiltModules {
  private MarketViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because the map entry reuses the binding that constructs MarketViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MarketViewModel.class)
    public abstract ViewModel binds(MarketViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant true, so the entry matters only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MarketViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
