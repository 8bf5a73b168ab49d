/*
 * Sets dependencies on a LightingJigsawViewModel that already exists. injectMembers passes the
 * Gson and Storage values to BaseViewModel_MembersInjector, which sets the matching fields. No
 * field is specific to this view model.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw;

import com.google.gson.Gson;
import com.zalvabex.faceidpro.base.BaseViewModel_MembersInjector;
import com.zalvabex.faceidpro.base.Storage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LightingJigsawViewModel_MembersInjector implements MembersInjector<LightingJigsawViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  public LightingJigsawViewModel_MembersInjector(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
  }

  public static MembersInjector<LightingJigsawViewModel> create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    return new LightingJigsawViewModel_MembersInjector(gsonProvider, appPreManagerProvider);
  }

  /**
   * Queries each provider once per call, Gson first, then Storage; if the first provider fails,
   * the Storage field is left unset.
   */
  @Override
  public void injectMembers(LightingJigsawViewModel instance) {
    BaseViewModel_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseViewModel_MembersInjector.injectAppPreManager(instance, appPreManagerProvider.get());
  }
}
