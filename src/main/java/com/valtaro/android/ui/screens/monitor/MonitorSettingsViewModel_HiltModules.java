/*
 * Contributes MonitorSettingsViewModel to two Dagger map multibindings under a lazy class key. One
 * entry maps the key to the view model as ViewModel, and the other maps it to true.
 */
package com.valtaro.android.ui.screens.monitor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MonitorSettingsViewModel_HiltModules {
  private MonitorSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MonitorSettingsViewModel.class)
    public abstract ViewModel binds(MonitorSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, so the key's presence in this map is all the entry provides.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MonitorSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
