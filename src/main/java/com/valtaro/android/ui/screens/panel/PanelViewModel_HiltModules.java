/*
 * Registers PanelViewModel under one lazy class key in two Dagger maps: BindsModule stores the
 * instance as a ViewModel, and KeyModule stores a constant true.
 */
package com.valtaro.android.ui.screens.panel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PanelViewModel_HiltModules {
  private PanelViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * This is an abstract binding with no body, and Dagger supplies the parameter itself as the
     * map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PanelViewModel.class)
    public abstract ViewModel binds(PanelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PanelViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
