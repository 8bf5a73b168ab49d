/*
 * Builds LightingJigsawViewModel instances for Dagger. get() creates one with the no-argument
 * constructor and then sets its Gson and Storage fields through BaseViewModel_MembersInjector.
 * Both providers are stored at construction and queried on every get() call.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw;

import com.google.gson.Gson;
import com.zalvabex.faceidpro.base.BaseViewModel_MembersInjector;
import com.zalvabex.faceidpro.base.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightingJigsawViewModel_Factory implements Factory<LightingJigsawViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  public LightingJigsawViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
  }

  @Override
  public LightingJigsawViewModel get() {
    // Dependencies are not passed to the constructor; they are set by field injection after the
    // object exists and before it is returned.
    LightingJigsawViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseViewModel_MembersInjector.injectAppPreManager(instance, appPreManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the two providers; nothing is resolved until get().
   */
  public static LightingJigsawViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    return new LightingJigsawViewModel_Factory(gsonProvider, appPreManagerProvider);
  }

  public static LightingJigsawViewModel newInstance() {
    return new LightingJigsawViewModel();
  }
}
