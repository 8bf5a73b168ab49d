/*
 * Shows the subscription screen. It hides the status bar before the layout is set, creates a
 * SubscriptionManager and registers itself for purchase callbacks, then loads the plan details in
 * a coroutine to show the price. Tapping the free-trial button starts the purchase with those
 * details. A successful purchase is saved through the view model before the screen finishes with
 * RESULT_OK.
 */
package com.zalvabex.faceidpro.edgelighting.subscription

import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.SkuDetails
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.data.remote.service.SubscriptionManager
import com.zalvabex.faceidpro.databinding.ActivitySubscriptionBinding
import com.zalvabex.faceidpro.model.Subscription
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubscriptionActivity :
    Hilt_SubscriptionActivity<ActivitySubscriptionBinding, SubscriptionViewModel>(
        ActivitySubscriptionBinding::inflate
    ),
    SubscriptionManager.SubscriptionManagerListener {

    /**
     * Null until loadSubscriptions returns; while it is null the trial button does nothing and the
     * description shows an empty price.
     */
    private var skuDetails: SkuDetails? = null

    override val viewModel: SubscriptionViewModel by viewModels()

    /**
     * Set in initializeViews; as a lateinit property it throws if read before that.
     */
    private lateinit var sm: SubscriptionManager

    override fun preSetContentView() {
        super.preSetContentView()
        //hide top statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun initializeViews() {
        sm = SubscriptionManager(this)
        sm.setHistoryCallback(this)
    }

    override fun initializeData() {
        lifecycleScope.launch {
            skuDetails = sm.loadSubscriptions()
            val price = skuDetails?.price ?: ""
            binding.tvSubscriptionDescription.text =
                getString(R.string.subscription_description, price)
        }
    }

    override fun registerListeners() {
        binding.apply {
            imgClose.setOnClickListener {
                finish()
            }
            tvStartFreeTrial.setOnClickListener {
                skuDetails?.let { details -> sm.subscribePlan(details) }
            }
        }
    }

    override fun onPurchaseSuccessful(item: Subscription) {
        viewModel.saveSubscriptionInfo(item)

        // Reports success to the caller, passing the launching intent back as result data.
        setResult(RESULT_OK, intent)
        finish()
    }

}
