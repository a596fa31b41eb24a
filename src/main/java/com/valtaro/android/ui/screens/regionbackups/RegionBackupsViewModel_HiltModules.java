/*
 * Puts RegionBackupsViewModel into two Dagger map multibindings under a lazy class key. KeyModule
 * adds the value true under that key, and BindsModule adds the view model itself, typed as
 * ViewModel.
 */
package com.valtaro.android.ui.screens.regionbackups;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegionBackupsViewModel_HiltModules {
  /**
   * The constructor is private, so this class only groups the two nested modules and is never
   * created.
   */
  private RegionBackupsViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(RegionBackupsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(RegionBackupsViewModel.class)
    public abstract ViewModel binds(RegionBackupsViewModel vm);
  }
}
