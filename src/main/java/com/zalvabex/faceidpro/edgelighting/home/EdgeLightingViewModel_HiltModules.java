/*
 * Registers EdgeLightingViewModel with Hilt through two Dagger modules. BindsModule adds the view
 * model to a map of ViewModel keyed by its fully qualified class name, and KeyModule adds that
 * same name to a set of strings. Both strings must match exactly for the key to find its map
 * entry.
 */
package com.zalvabex.faceidpro.edgelighting.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EdgeLightingViewModel_HiltModules {
  private EdgeLightingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds gives no new instance of its own; the map value comes from whatever binding supplies
     * EdgeLightingViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalvabex.faceidpro.edgelighting.home.EdgeLightingViewModel")
    public abstract ViewModel binds(EdgeLightingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalvabex.faceidpro.edgelighting.home.EdgeLightingViewModel";
    }
  }
}
