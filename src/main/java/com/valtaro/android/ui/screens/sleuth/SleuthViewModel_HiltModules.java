/*
 * Places SleuthViewModel into two Dagger map multibindings under a lazy class key: one maps the
 * injected instance as a ViewModel, and the other maps a boolean flag.
 */
package com.valtaro.android.ui.screens.sleuth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SleuthViewModel_HiltModules {
  private SleuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SleuthViewModel.class)
    public abstract ViewModel binds(SleuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A constant true with no inputs, so contributing this key needs no SleuthViewModel instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SleuthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
