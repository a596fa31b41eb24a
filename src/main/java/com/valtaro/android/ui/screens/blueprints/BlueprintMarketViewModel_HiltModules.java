/*
 * Puts BlueprintMarketViewModel into two Hilt multibinding maps, each keyed lazily by the view
 * model's class. BindsModule supplies the view model typed as ViewModel, and KeyModule pairs the
 * same key with true.
 */
package com.valtaro.android.ui.screens.blueprints;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlueprintMarketViewModel_HiltModules {
  private BlueprintMarketViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        BlueprintMarketViewModel.class
    )
    public abstract ViewModel binds(BlueprintMarketViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a fixed true, so this binding holds no data that depends on a view model instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        BlueprintMarketViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
