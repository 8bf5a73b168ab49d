/*
 * Converts a purchased subscription to JSON with gson and stores the string in
 * appPreManager.subscriptionInfo.
 */
package com.zalvabex.faceidpro.edgelighting.subscription

import com.zalvabex.faceidpro.base.BaseViewModel
import com.zalvabex.faceidpro.model.Subscription
import javax.inject.Inject

class SubscriptionViewModel @Inject constructor() : BaseViewModel() {

    fun saveSubscriptionInfo(item: Subscription) {
        appPreManager.subscriptionInfo = gson.toJson(item)
    }
}
