/*
 * Sets the two lateinit fields of a BaseViewModel from providers. AppViewModelFactory builds it
 * through create and calls injectMembers on the view models it constructs directly. The static
 * inject methods each assign a single field and need no instance of this class.
 */
package com.zalvabex.faceidpro.base;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  public BaseViewModel_MembersInjector(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
  }

  public static MembersInjector<BaseViewModel> create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    return new BaseViewModel_MembersInjector(gsonProvider, appPreManagerProvider);
  }

  /**
   * Fills an instance that already exists. Each call asks both providers for a value again.
   */
  @Override
  public void injectMembers(BaseViewModel instance) {
    // Gson is set before Storage. With App's providers, both return the same single instances on
    // every call.
    injectGson(instance, gsonProvider.get());
    injectAppPreManager(instance, appPreManagerProvider.get());
  }

  public static void injectGson(BaseViewModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAppPreManager(BaseViewModel instance, Storage appPreManager) {
    instance.appPreManager = appPreManager;
  }
}
