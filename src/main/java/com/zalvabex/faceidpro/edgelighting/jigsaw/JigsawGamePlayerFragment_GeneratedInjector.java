/*
 * Declares the method through which a Hilt component injects dependencies into a
 * JigsawGamePlayerFragment.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw;

public interface JigsawGamePlayerFragment_GeneratedInjector {
  void injectJigsawGamePlayerFragment(JigsawGamePlayerFragment jigsawGamePlayerFragment);
}
