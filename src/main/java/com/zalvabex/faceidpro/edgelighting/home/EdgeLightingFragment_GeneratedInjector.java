/*
 * Declares the method through which a Hilt component injects dependencies into an
 * EdgeLightingFragment.
 */
package com.zalvabex.faceidpro.edgelighting.home;

public interface EdgeLightingFragment_GeneratedInjector {
  void injectEdgeLightingFragment(EdgeLightingFragment edgeLightingFragment);
}
