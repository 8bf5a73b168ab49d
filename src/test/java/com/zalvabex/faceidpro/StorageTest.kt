/*
 * Robolectric test of AppPreManager's subscription check: a Subscription serialized by Gson with
 * state 0 reads back as valid, and stored text that is not JSON reads as not valid.
 */
package com.zalvabex.faceidpro

import com.google.gson.Gson
import com.zalvabex.faceidpro.data.local.AppPreManager
import com.zalvabex.faceidpro.model.Subscription
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private val storage = AppPreManager(RuntimeEnvironment.getApplication(), Gson())

    @Test
    fun subscriptionIsValidOnlyWhenPurchased() {
        fun saved(state: Int) = Gson().toJson(Subscription("o", "p", "yunt.srnk.7days", 1L, state, "t", 1, true, true))
        storage.subscriptionInfo = saved(state = 0)
        assertTrue(storage.isSubscriptionValid)
        // Unparseable text must give false rather than an exception, or the assertion below is
        // never reached.
        storage.subscriptionInfo = "not json"
        assertFalse(storage.isSubscriptionValid)
    }
}
