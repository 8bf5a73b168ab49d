package com.zalvabex.faceidpro

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.zalvabex.faceidpro.data.remote.service.SubscriptionManager
import com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    private fun purchase(state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"com.facedetection.lockscreen","productId":"yunt.srnk.7days",
            "purchaseTime":1,"purchaseState":$state,"purchaseToken":"t","autoRenewing":false}""", ""
    )

    @Test
    fun unpaidPlanThenAPurchaseMadeByTheTestIsSavedAndReported() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.binding.tvSubscriptionDescription.text.contains("$4.99"))
        activity.binding.tvStartFreeTrial.performClick()
        assertFalse(activity.isFinishing)
        assertFalse(App.instance.storage.isSubscriptionValid)

        // Only a bought (not pending) purchase with an OK result reaches the screen.
        val billing = SubscriptionManager(activity).apply { setHistoryCallback(activity) }
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        billing.onPurchasesUpdated(ok, listOf(purchase(state = 4)))
        assertFalse(activity.isFinishing)
        billing.onPurchasesUpdated(ok, listOf(purchase(state = 0)))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(App.instance.storage.isSubscriptionValid)
        assertTrue(App.instance.storage.subscriptionInfo.contains("GPA.1"))
    }
}
