/*
 * Wraps KeyModule.provide() as a Dagger Factory of the EdgeLightingViewModel key string, and
 * throws if that method returns null. The factory holds no state, so create() always returns the
 * one instance in InstanceHolder, which the JVM builds on first access.
 */
package com.zalvabex.faceidpro.edgelighting.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EdgeLightingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EdgeLightingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EdgeLightingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * A holder class defers creating the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final EdgeLightingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EdgeLightingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
