/*
 * Registers BulkActionsViewModel with Dagger multibindings: BindsModule puts the view model into a
 * map of ViewModel values keyed by class, and KeyModule puts true under the same class key in a
 * map of booleans.
 */
package com.valtaro.android.ui.screens.players;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BulkActionsViewModel_HiltModules {
  private BulkActionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BulkActionsViewModel.class)
    public abstract ViewModel binds(BulkActionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BulkActionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
