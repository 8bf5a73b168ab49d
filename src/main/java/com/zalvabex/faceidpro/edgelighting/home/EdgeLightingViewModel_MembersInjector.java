/*
 * Sets dependencies on an EdgeLightingViewModel that already exists. injectMembers passes Gson and
 * Storage to BaseViewModel_MembersInjector, then sets the AppDatabase through injectDb. The three
 * providers are stored at construction and queried on every injectMembers call.
 */
package com.zalvabex.faceidpro.edgelighting.home;

import com.google.gson.Gson;
import com.zalvabex.faceidpro.base.BaseViewModel_MembersInjector;
import com.zalvabex.faceidpro.base.Storage;
import com.zalvabex.faceidpro.data.local.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EdgeLightingViewModel_MembersInjector implements MembersInjector<EdgeLightingViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  private final Provider<AppDatabase> dbProvider;

  public EdgeLightingViewModel_MembersInjector(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider, Provider<AppDatabase> dbProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<EdgeLightingViewModel> create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider, Provider<AppDatabase> dbProvider) {
    return new EdgeLightingViewModel_MembersInjector(gsonProvider, appPreManagerProvider, dbProvider);
  }

  /**
   * Calls each provider once per call, in the order Gson, Storage, AppDatabase; a failing provider
   * stops injection and leaves the later fields unset.
   */
  @Override
  public void injectMembers(EdgeLightingViewModel instance) {
    BaseViewModel_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseViewModel_MembersInjector.injectAppPreManager(instance, appPreManagerProvider.get());
    injectDb(instance, dbProvider.get());
  }

  /**
   * EdgeLightingViewModel_Factory.get() calls this directly too; it writes the db field, so that
   * field must be visible from this package and not private.
   */
  public static void injectDb(EdgeLightingViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
