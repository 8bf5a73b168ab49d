/*
 * Registers SubscriptionViewModel with Hilt's ViewModel multibindings under its fully qualified
 * class name. BindsModule puts the instance into a String-keyed map of ViewModel, and KeyModule
 * adds the same name to a set of keys, so both strings must match exactly for the entry to be
 * found.
 */
package com.zalvabex.faceidpro.edgelighting.subscription;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SubscriptionViewModel_HiltModules {
  private SubscriptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionViewModel")
    public abstract ViewModel binds(SubscriptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionViewModel";
    }
  }
}
