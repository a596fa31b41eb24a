/*
 * Registers SandboxMarketViewModel in two Dagger map multibindings under a lazy class key.
 * KeyModule stores true for the key, and BindsModule stores the view model as a ViewModel.
 */
package com.valtaro.android.ui.screens.sandbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SandboxMarketViewModel_HiltModules {
  private SandboxMarketViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SandboxMarketViewModel.class)
    public static boolean provide() {
      // The true value carries no data; the map records only that the class key is present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SandboxMarketViewModel.class)
    public abstract ViewModel binds(SandboxMarketViewModel vm);
  }
}
