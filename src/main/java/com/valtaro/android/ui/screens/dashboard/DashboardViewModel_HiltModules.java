/*
 * Registers DashboardViewModel with Hilt's view model lookup using a lazily evaluated class key.
 * BindsModule maps the injected instance to the ViewModel type, and KeyModule adds a matching
 * marker under the same key.
 */
package com.valtaro.android.ui.screens.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public static boolean provide() {
      // The constant true is only a marker; the class key is what identifies the registration.
      return true;
    }
  }
}
