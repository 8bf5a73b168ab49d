/*
 * Builds SubscriptionViewModel instances for Dagger. get constructs one with the no-argument
 * constructor, then fills its Gson and Storage members through the BaseViewModel injector. Both
 * providers are read again on every get call, so whether instances are shared depends on the
 * providers supplied to create.
 */
package com.zalvabex.faceidpro.edgelighting.subscription;

import com.google.gson.Gson;
import com.zalvabex.faceidpro.base.BaseViewModel_MembersInjector;
import com.zalvabex.faceidpro.base.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Storage> appPreManagerProvider;

  public SubscriptionViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.appPreManagerProvider = appPreManagerProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // Member injection must follow construction because the constructor takes no arguments.
    SubscriptionViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseViewModel_MembersInjector.injectAppPreManager(instance, appPreManagerProvider.get());
    return instance;
  }

  public static SubscriptionViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<Storage> appPreManagerProvider) {
    return new SubscriptionViewModel_Factory(gsonProvider, appPreManagerProvider);
  }

  public static SubscriptionViewModel newInstance() {
    return new SubscriptionViewModel();
  }
}
