/*
 * Loads and shows AppLovin MAX interstitial and native ads, and reports their ad revenue to
 * Adjust. initializeInterstitialAds must run first: it reads the show frequency, creates the
 * single interstitial and starts loading it, and the show methods only read that shared state. A
 * call counter shared by the gated show methods sets how often an interstitial appears. A stored
 * callback hands control back to the caller once a shown ad closes or fails to display.
 */
package com.zalvabex.faceidpro.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalvabex.faceidpro.R
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

object ApplovinManager {
    private const val TAG = "ApplovinManager"
    /**
     * Counts show requests from the gated show methods and increaseShowAdsCount;
     * forceShowInterstitialAd never changes it.
     */
    private var showAdsCount = 0
    /**
     * Show frequency from app detail; at 0 the gated methods never show, and it stays 0 if app
     * detail is missing or showAds does not parse.
     */
    private var showAdsMax = 0

    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Consecutive load failures, kept as a Double so it feeds pow directly; reset to 0 on a
     * successful load.
     */
    private var retryAttempt = 0.0

    fun initializeInterstitialAds(activity: FragmentActivity) {
        // Without app detail nothing is created, so interstitialAd stays null and the callback
        // versions of show just invoke their callback.
        val appDetail = AppDataManager.getAppDetail() ?: return
        try {
            // A non-numeric showAds throws here; the catch keeps the previous showAdsMax and setup
            // continues.
            showAdsMax = appDetail.showAds.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val interstitialAdId = activity.getString(R.string.applovin_interstitial_id)
        interstitialAd = MaxInterstitialAd(interstitialAdId, activity)
        interstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // Reset retry attempt
                retryAttempt = 0.0

                Log.e(TAG, "onAdLoaded: interstitialAd")
            }

            override fun onAdDisplayed(ad: MaxAd) {

            }

            // Reloads after each close so the next show finds an ad ready. The stored callback
            // runs once and is cleared first, so a later show does not run it again.
            override fun onAdHidden(ad: MaxAd) {
                onInterstitialAdHiddenCallback?.also { onInterstitialAdHiddenCallback = null }?.invoke()
                interstitialAd?.loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {

            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
                // Interstitial ad failed to load. We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds).
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(
                    2.0.pow(min(6.0, retryAttempt)).toLong()
                )

                // The retry is posted on the main looper. The third failure waits 2^3 = 8 s, and
                // the sixth and later failures all wait the capped delay.
                Handler(Looper.getMainLooper()).postDelayed({ interstitialAd?.loadAd() }, delayMillis)

                Log.e(TAG, "onAdLoadFailed: interstitialAd - ${error?.message}")
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
                // Runs the pending callback so the caller goes on even though nothing was shown,
                // then loads a fresh ad.
                onInterstitialAdHiddenCallback?.also { onInterstitialAdHiddenCallback = null }?.invoke()
                interstitialAd?.loadAd()
            }
        })
        // Each paid impression goes to Adjust with its MAX revenue in USD, plus network, ad unit
        // and placement.
        interstitialAd?.setRevenueListener { ad ->
            val adjustAdRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX)
            adjustAdRevenue.setRevenue(ad?.revenue, "USD")
            adjustAdRevenue.setAdRevenueNetwork(ad?.networkName)
            adjustAdRevenue.setAdRevenueUnit(ad?.adUnitId)
            adjustAdRevenue.setAdRevenuePlacement(ad?.placement)

            Adjust.trackAdRevenue(adjustAdRevenue)
        }

        // First load; later loads come from onAdHidden, onAdDisplayFailed or the retry timer.
        interstitialAd?.loadAd()
    }

    /**
     * With showAdsMax 3, an ad shows at counts 3, 6 and so on, which are the 4th and 7th calls;
     * count 0 never shows. The counter rises even when no ad is ready.
     */
    fun showInterstitialAd() {
        // Only every showAdsMax-th call shows an ad
        if (showAdsCount != 0 && showAdsMax != 0 && showAdsCount % showAdsMax == 0) {
            interstitialAd?.let { ad ->
                if (ad.isReady) {
                    ad.showAd()
                }
            }
        }
        increaseShowAdsCount()
    }

    /**
     * Set only when an ad is actually shown, and cleared by onAdHidden or onAdDisplayFailed when
     * they run it.
     */
    private var onInterstitialAdHiddenCallback: (() -> Unit)? = null
    /**
     * Same gating as the no-argument version. The callback runs right away whenever no ad is
     * shown, and otherwise waits until the ad closes or fails to display.
     */
    fun showInterstitialAd(callback: () -> Unit) {
        if (showAdsCount != 0 && showAdsMax != 0 && showAdsCount % showAdsMax == 0) {
            interstitialAd?.let { ad ->
                if (ad.isReady) {
                    onInterstitialAdHiddenCallback = callback
                    ad.showAd()
                } else {
                    callback.invoke()
                }
            } ?: callback.invoke()
        } else {
            callback.invoke()
        }
        increaseShowAdsCount()
    }

    /**
     * Ignores the counter and the frequency and does not advance the counter; it shows whenever an
     * ad is ready.
     */
    fun forceShowInterstitialAd(callback: () -> Unit) {
        interstitialAd?.let { ad ->
            if (ad.isReady) {
                onInterstitialAdHiddenCallback = callback
                ad.showAd()
            } else {
                callback.invoke()
            }
        } ?: callback.invoke()
    }

    fun increaseShowAdsCount() {
        showAdsCount++
    }

    /**
     * Starts an asynchronous native ad load into nativeAdLayoutApplovin. Returns the loader paired
     * with the value nativeAd holds at return time; onNativeAdLoaded assigns that variable when a
     * load completes.
     */
    fun createNativeAd(
        context: Context,
        nativeAdLayoutApplovin: FrameLayout,
    ): Pair<MaxNativeAdLoader, MaxAd?> {

        val nativeAdId = context.getString(R.string.applovin_native_ads_id)

        val nativeAdLoader = MaxNativeAdLoader(nativeAdId, context)

        var nativeAd: MaxAd? = null
        nativeAdLoader.setRevenueListener { ad ->
            val adjustAdRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX)
            adjustAdRevenue.setRevenue(ad?.revenue, "USD")
            adjustAdRevenue.setAdRevenueNetwork(ad?.networkName)
            adjustAdRevenue.setAdRevenueUnit(ad?.adUnitId)
            adjustAdRevenue.setAdRevenuePlacement(ad?.placement)

            Adjust.trackAdRevenue(adjustAdRevenue)
        }
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                Log.e(TAG, "onNativeAdLoaded: nativeAds ${nativeAdView != null}")
                nativeAd = ad
                // Clearing first keeps repeated loads from stacking views, and the container is
                // hidden when no view came back.
                nativeAdLayoutApplovin.removeAllViews()
                nativeAdView?.let { nativeAdLayoutApplovin.addView(it) }
                nativeAdLayoutApplovin.isVisible = nativeAdView != null
            }

            override fun onNativeAdClicked(ad: MaxAd) {

            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.e(TAG, "onAdLoadFailed: nativeAds - ${error.message}")
            }
        })

        nativeAdLoader.loadAd()

        return Pair(nativeAdLoader, nativeAd)
    }
}
