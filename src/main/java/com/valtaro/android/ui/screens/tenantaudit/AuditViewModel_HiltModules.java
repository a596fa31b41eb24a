/*
 * Adds AuditViewModel to two Dagger map multibindings under a lazy class key: BindsModule maps the
 * injected instance as a ViewModel, and KeyModule maps a boolean flag.
 */
package com.valtaro.android.ui.screens.tenantaudit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuditViewModel_HiltModules {
  private AuditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuditViewModel.class)
    public abstract ViewModel binds(AuditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A constant true with no dependencies, so providing this key never constructs an
     * AuditViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AuditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
