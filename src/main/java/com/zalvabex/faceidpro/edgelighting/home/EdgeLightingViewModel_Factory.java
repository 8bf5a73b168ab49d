/*
 * Builds EdgeLightingViewModel instances for Dagger. get() creates one with the no-argument
 * constructor, sets its Gson and Storage fields through BaseViewModel_MembersInjector, and sets
 * its AppDatabase field through EdgeLightingViewModel_MembersInjector. The three providers are
 * stored once at construction and queried again on every get() call, so whether each dependency is
 * shared or new depends on how its provider is bound.
 */
package com.zalvabex.faceidpro.edgelighting.home;

import com.google.gson.Gson;
import com.zalvabex.faceidpro.base.BaseViewModel_MembersInjector;
import com.zalvabex.faceidpro.base.Storage;
import com.zalvabex.faceidpro.data.local.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EdgeLightingViewModel_Factory implements Factory<EdgeLightingViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  private final Provider<AppDatabase> dbProvider;

  public EdgeLightingViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider, Provider<AppDatabase> dbProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public EdgeLightingViewModel get() {
    // Nothing goes through the constructor, so every dependency arrives by field injection after
    // the object exists; the instance is not returned until all three fields are set.
    EdgeLightingViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseViewModel_MembersInjector.injectAppPreManager(instance, appPreManagerProvider.get());
    EdgeLightingViewModel_MembersInjector.injectDb(instance, dbProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; no dependency is resolved until get() is called.
   */
  public static EdgeLightingViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider, Provider<AppDatabase> dbProvider) {
    return new EdgeLightingViewModel_Factory(gsonProvider, appPreManagerProvider, dbProvider);
  }

  public static EdgeLightingViewModel newInstance() {
    return new EdgeLightingViewModel();
  }
}
