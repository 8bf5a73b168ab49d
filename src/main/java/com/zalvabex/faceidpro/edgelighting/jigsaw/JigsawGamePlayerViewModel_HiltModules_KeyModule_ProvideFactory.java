/*
 * Wraps KeyModule.provide() as a Dagger Factory of the JigsawGamePlayerViewModel key string, and
 * throws if that method returns null. The factory has no state, so create() always returns the one
 * instance held by InstanceHolder, which the JVM builds on first access.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JigsawGamePlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static JigsawGamePlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(JigsawGamePlayerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * A holder class defers creating the shared instance until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final JigsawGamePlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JigsawGamePlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
