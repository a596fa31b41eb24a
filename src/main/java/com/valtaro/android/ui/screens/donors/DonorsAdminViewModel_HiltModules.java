/*
 * Registers DonorsAdminViewModel with Dagger's multibound maps: BindsModule exposes the injected
 * instance as a ViewModel entry, and KeyModule adds a true flag under the identical class key.
 */
package com.valtaro.android.ui.screens.donors;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DonorsAdminViewModel_HiltModules {
  private DonorsAdminViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DonorsAdminViewModel.class)
    public abstract ViewModel binds(DonorsAdminViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DonorsAdminViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
