/*
 * Declares the hook through which a SubscriptionActivity instance receives its injected
 * dependencies.
 */
package com.zalvabex.faceidpro.edgelighting.subscription;

public interface SubscriptionActivity_GeneratedInjector {
  void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity);
}
