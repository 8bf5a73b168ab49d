/*
 * Wraps a Play Billing client bound to the given activity. loadSubscriptions connects and fetches
 * SkuDetails, and subscribePlan launches the purchase screen for those details. Results arrive in
 * onPurchasesUpdated, which turns completed purchases into Subscription objects for the listener.
 * subscribePlan does not connect by itself; it relies on the connection that loadSubscriptions
 * opened. Updates that arrive before setHistoryCallback has been called are dropped.
 */
package com.zalvabex.faceidpro.data.remote.service

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zalvabex.faceidpro.model.Subscription
import com.zalvabex.faceidpro.util.Constant
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Loads the subscription offered in Constant.subscriptionIds and launches its purchase flow.
 * Completed purchases are handed to the listener set with setHistoryCallback.
 */
class SubscriptionManager(private val activity: Activity) : PurchasesUpdatedListener {

    /**
     * Null until setHistoryCallback is called; the manager keeps a strong reference to it from
     * then on.
     */
    private var listener: SubscriptionManagerListener? = null

    /**
     * The billing library requires enablePendingPurchases before build. Pending purchases then
     * reach onPurchasesUpdated in the PENDING state and are filtered out there.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    fun setHistoryCallback(listener: SubscriptionManagerListener) {
        this.listener = listener
    }

    /**
     * Connects to billing, then queries the subscription ids. Returns the first details found,
     * or null when the connection or the query fails.
     */
    suspend fun loadSubscriptions(): SkuDetails? = suspendCancellableCoroutine { continuation ->
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    // The isActive guard keeps the continuation from resuming twice, because
                    // onBillingServiceDisconnected can fire after a result has already been
                    // delivered.
                    if (continuation.isActive) continuation.resume(null)
                    return
                }
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(Constant.subscriptionIds)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
                billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
                    val details = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Only the first returned details are used, even when
                        // Constant.subscriptionIds lists several ids.
                        skuDetailsList?.firstOrNull()
                    } else {
                        null
                    }
                    if (continuation.isActive) continuation.resume(details)
                }
            }

            // Also called when a connection drops later; once a result was delivered the guard
            // makes this a no-op.
            override fun onBillingServiceDisconnected() {
                if (continuation.isActive) continuation.resume(null)
            }
        })
    }

    fun subscribePlan(details: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Only an OK result with purchased (not pending) items reaches the listener; a cancelled or
     * failed flow is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // Each purchased item produces its own callback, so one update can call the listener more
        // than once.
        purchases
            ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ?.forEach { listener?.onPurchaseSuccessful(it.toSubscription()) }
    }

    /**
     * productId takes only the first sku, or an empty string when the purchase lists none.
     */
    private fun Purchase.toSubscription() = Subscription(
        orderId = orderId,
        packageName = packageName,
        productId = skus.firstOrNull() ?: "",
        purchaseTime = purchaseTime,
        purchaseState = purchaseState,
        purchaseToken = purchaseToken,
        quantity = quantity,
        autoRenewing = isAutoRenewing,
        acknowledged = isAcknowledged
    )

    interface SubscriptionManagerListener {
        fun onPurchaseSuccessful(item: Subscription)
    }
}
