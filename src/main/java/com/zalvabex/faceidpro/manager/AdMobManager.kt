/*
 * Keeps one shared set of Google Mobile Ads state for the app: banner, interstitial, native and
 * app-open ads. It also keeps counters that decide when an interstitial may appear. Ad unit IDs
 * come from AppDataManager.appDataAds, and most loaders fall back to string resources when the
 * remote value is blank. The interstitial flow is load first, then show. After the ad is dismissed
 * it reloads itself, and every real show advances showAdsCount against showAdsMax. Native ads can
 * be loaded into the shared nativeAd field and bound later, or loaded and bound straight into a
 * given NativeAdView.
 */
package com.zalvabex.faceidpro.manager

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.Storage
import com.zalvabex.faceidpro.data.local.AppPreManager
import com.zalvabex.faceidpro.databinding.ViewNativeAdsBinding

object AdMobManager {
    private val TAG: String = AdMobManager::class.java.simpleName

    /**
     * Set only by initializeNativeAd, so reloadNativeAd must not run before that call.
     */
    private lateinit var adLoaderNativeAd: AdLoader
    /**
     * Holds the loaded interstitial or null. Show methods check it, the load callback sets it, and
     * dismissal clears it.
     */
    internal var interstitialAd: InterstitialAd? = null
    /**
     * Filled by loadNativeAds and read by both showNativeAds variants. It stays null until the
     * first native ad arrives.
     */
    internal var nativeAd: NativeAd? = null

    /**
     * Counts interstitial opportunities, both shown and skipped. The rate gate takes it modulo
     * showAdsMax.
     */
    private var showAdsCount = 0
    /**
     * A separate counter that the AdMob gate never reads. It is only reached through its getter,
     * setter and increment method.
     */
    private var showAdsCountApplovin = 0
    /**
     * Parsed from appDetail.showAds. It stays 0, which disables gated interstitials, until a parse
     * succeeds.
     */
    private var showAdsMax = 0


    /**
     * Builds a new AppPreManager on each access, so every read goes through the storage layer
     * again.
     */
    private val appPref: Storage get() = AppPreManager(App.context, Gson())

    /**
     * Ads count as wanted only while no subscription is valid.
     */
    val isShowAds: Boolean
        get() = !appPref.isSubscriptionValid

    fun initialize(context: Context) {
        MobileAds.initialize(context)
    }

    // ---------------------------------------------------
    // BANNER ADS
    // ---------------------------------------------------
    fun initializeBannerAd(adView: AdView) {
        // Without remote ad data the banner is never configured or loaded.
        val appDataAds = AppDataManager.appDataAds ?: return

        // Unlike the other formats, the banner has no resource fallback when this ID is blank.
        adView.adUnitId = appDataAds.adMobBanner
        // Keeps the banner hidden or collapsed unless a fill actually arrives.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adView.visibility = View.GONE
            }
        }
        loadBannerAdRequest(adView)
    }

    // ---------------------------------------------------
    // INTERSTITIAL ADS
    // ---------------------------------------------------
    fun initializeInterstitialAd(context: Context) {
        val appDetail = AppDataManager.appDetail ?: return
        val appDataAds = AppDataManager.appDataAds ?: return

        // A blank remote ID falls back to the bundled resource ID.
        val interAdUnitId = appDataAds.adMobInter.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.google_interstitial)
        Log.d(TAG, "Interstitial: $interAdUnitId")

        // If parsing fails, for example on a non-numeric string, the exception is only printed and
        // the previous showAdsMax stays in place.
        try {
            showAdsMax = appDetail.showAds.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous. Until onAdLoaded runs, interstitialAd stays as it was, so a
        // show call made early takes the not-ready path.
        InterstitialAd.load(
            context, interAdUnitId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    /** An interstitial ad display method. This shows an interstitial ad only allowed by a given rule. */
    fun showInterstitialAd(
        activity: FragmentActivity, adsDismissCallback: () -> Unit
    ) {
        // With no ad ready, the caller still gets its callback, so the navigation waiting on it
        // goes on.
        if (interstitialAd == null) {
            Log.d(javaClass.name, "The interstitial ad wasn't ready yet.")
            adsDismissCallback()
            return
        }

        // Rate gate: a showAdsMax of 0 turns rate-limited interstitials off. Otherwise an ad shows
        // only when showAdsCount is a multiple of showAdsMax. With showAdsMax = 3, counts 0, 3 and
        // 6 show. A skipped call advances the counter too.
        if (showAdsMax == 0 || showAdsCount % showAdsMax != 0) {
            increaseShowAdsCount()
            adsDismissCallback()
            return
        }

        // Reached only when the count is a multiple of showAdsMax, for example counts 0, 3 and 6
        // when showAdsMax is 3.
        showInterstitialAdCore(activity, adsDismissCallback)
    }

    private fun showInterstitialAdCore(
        activity: FragmentActivity, adsDismissCallback: () -> Unit
    ) {
        // Callers reach this only after a null check, so the non-null assertions rely on that
        // order.
        interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                // Clearing the field and then reloading means the next opportunity can use a fresh
                // ad. The caller's callback runs only after the reload has been started.
                initializeInterstitialAd(activity)
                adsDismissCallback()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                Log.w(javaClass.name, "onAdFailedToShowFullScreenContent: " + adError.message)
                // On a failed show the stored ad is not cleared here, and the callback still lets
                // the caller go on.
                adsDismissCallback()
            }
        }
        interstitialAd!!.show(activity)

        // The counter advances as soon as show() is called, whether the ad is later dismissed or
        // fails to show.
        increaseShowAdsCount()
    }

    /**
     * Gives the same answer as the gate in the two-argument showInterstitialAd, without showing
     * anything or changing the counter.
     */
    val isAllowShowInterAdMob: Boolean
        get() = interstitialAd != null && showAdsMax != 0 && showAdsCount % showAdsMax == 0


    /**
     * A callback-free variant that never shows at count 0. With showAdsMax = 3, counts 0, 1 and 2
     * only increment, and at count 3 the ad is shown.
     */
    fun showInterstitialAd(fragmentActivity: FragmentActivity) {
        if (interstitialAd != null && showAdsCount != 0) {
            if (showAdsMax != 0 && (showAdsCount % showAdsMax) == 0) {
                // The show advances the counter itself.
                showInterstitialAd(fragmentActivity) {}
                return
            }
        }
        // Reached on every path that doesn't show, including when no ad is loaded, so each call
        // advances the counter exactly once.
        increaseShowAdsCount()
    }

    // ---------------------------------------------------
    // NATIVE ADS
    // ---------------------------------------------------
    fun loadNativeAds(
        context: Context,
        callback: () -> Unit
    ) {
        // Returns silently without remote ad data, so callback never runs in that case.
        val appDataAds = AppDataManager.appDataAds ?: return
        val nativeAdUnitId = appDataAds.adMobNative.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.google_native_ads)

        // Initialize request
        val adRequest = AdRequest.Builder().build()

        // Initialize builder
        val builder = AdLoader.Builder(context, nativeAdUnitId)
        // The loaded ad is only stored here. Binding it to a view happens later through
        // showNativeAds or showNativeAdsLikeBanner.
        builder.forNativeAd { inNativeAd -> nativeAd = inNativeAd }

        // Initialize ad loader and load request
        val adLoader = builder.withAdListener(
            object : AdListener() {
                // Tells the caller that nativeAd may now be bound. Failures do not call back.
                override fun onAdLoaded() {
                    callback()
                }
            }
        ).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        // Load ad request
        adLoader.loadAd(adRequest)
    }


    /**
     * Binds the shared nativeAd into the layout. With no ad, the whole root is set to GONE and
     * nothing else is touched.
     */
    fun showNativeAds(binding: ViewNativeAdsBinding) {
        val nativeADLayout = binding.root
        nativeADLayout.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
        nativeAd?.let { adData ->

            val drawable = adData.icon?.drawable

            // Hides the icon view when the ad has no icon drawable, so no empty slot is shown.
            binding.adAppIcon.visibility = if (drawable == null) View.GONE else View.VISIBLE
            binding.adAppIcon.setImageDrawable(drawable)

            binding.adHeadline.text = adData.headline
            binding.adBody.text = adData.body
            // Uses only the first image, and only if it has a drawable. Otherwise adImage keeps
            // whatever it showed before.
            adData.images.firstOrNull()?.let { image ->
                val imageDrawable = image.drawable
                if (imageDrawable != null) {
                    binding.adImage.setImageDrawable(imageDrawable)
                }
            }

            binding.adCallToAction.text = adData.callToAction

            // Registering the ad with the NativeAdView comes last, after all asset views are
            // filled.
            binding.root.setNativeAd(adData)
        }
    }

    /**
     * Same binding as showNativeAds but leaves adImage untouched, for a compact banner-like
     * layout.
     */
    fun showNativeAdsLikeBanner(binding: ViewNativeAdsBinding) {
        val nativeADLayout = binding.root
        nativeADLayout.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
        nativeAd?.let { adData ->
            val drawable = adData.icon?.drawable

            binding.adAppIcon.visibility = if (drawable == null) View.GONE else View.VISIBLE
            binding.adAppIcon.setImageDrawable(drawable)

            binding.adHeadline.text = adData.headline
            binding.adBody.text = adData.body
            binding.adCallToAction.text = adData.callToAction

            binding.root.setNativeAd(adData)
        }
    }

    // Force show interstitial ads. This ads will always show, no matter what the interstitial rate is.
    fun forceShowInterstitialAd(
        activity: FragmentActivity, adsDismissCallback: () -> Unit
    ) {
        // Skips only the rate gate. Because showInterstitialAdCore is used, the counter still
        // advances.
        if (interstitialAd == null) {
            Log.d(javaClass.name, "The interstitial ad wasn't ready yet.")
            adsDismissCallback()
            return
        }

        showInterstitialAdCore(activity, adsDismissCallback)
    }

    /**
     * Loads an app-open ad with portrait orientation and shows it as soon as it loads. The ad is
     * never stored, so each call makes a new request.
     */
    fun showAppOpenAd(activity: FragmentActivity) {
        val appDataAds = AppDataManager.appDataAds ?: return
        val appOpenAdUnitId = appDataAds.adMobOpenApp.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.google_app_open_ads)

        val request = AdRequest.Builder().build()

        val loadCallback: AppOpenAd.AppOpenAdLoadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(
                    appOpenAd: AppOpenAd
                ) {
                    Log.d(javaClass.name, "AppOpenAd: onAdLoaded()")
                    // Dismissal needs no follow-up here, and failure to show is only logged.
                    appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when fullscreen content failed to show.
                            Log.e(
                                javaClass.name,
                                "onAdFailedToShowFullScreenContent: " + adError.code + " - " + adError.message
                            )
                        }
                    }
                    // Show the ad
                    appOpenAd.show(activity)
                }

                // A failed load is only logged, and nothing is shown.
                override fun onAdFailedToLoad(
                    loadAdError: LoadAdError
                ) {
                    // Handle the error
                    Log.d(javaClass.name, "AppOpenAd: onAdFailedToLoad: ${loadAdError.message}")
                }
            }

        // Request an app open ad and show it once loaded.
        AppOpenAd.load(
            activity,
            appOpenAdUnitId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback
        )
    }

    // ---------------------------------------------------
    // NATIVE ADS
    // ---------------------------------------------------
    fun initializeNativeAd(
        context: Context,
        adView: NativeAdView
    ) {
        // Always uses the resource ID and never the remote adMobNative value.
        val nativeAdUnitId = context.resources.getString(R.string.google_native_ads)
        val builder = AdLoader.Builder(context, nativeAdUnitId)

        // Each loaded ad is bound straight into the given adView instead of being stored in
        // nativeAd.
        builder.forNativeAd { unifiedNativeAd ->
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
        }

        val videoOptions = VideoOptions.Builder().build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(
            object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load collapses the passed view. A later successful load does not
                    // make it visible again here.
                    adView.visibility = View.GONE
                }
            }
        ).build()

        // Keeps the loader so reloadNativeAd can request a new ad into the same adView.
        adLoaderNativeAd = adLoader
        adLoaderNativeAd.loadAd(AdRequest.Builder().build())
    }

    /**
     * Reuses the loader and target view from the last initializeNativeAd call.
     */
    fun reloadNativeAd() {
        adLoaderNativeAd.loadAd(AdRequest.Builder().build())
    }


    /**
     * The casts require that headlineView and bodyView are TextViews and that callToActionView is
     * a MaterialTextView. The icon view uses a safe cast.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as MaterialTextView).text = nativeAd.callToAction

        // The icon isn't guaranteed to be in every NativeAd, so it's checked before display.
        if (nativeAd.icon == null) {
            // The iconView null checks let layouts without an icon view still be populated.
            if (adView.iconView != null) adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as? ImageView)?.setImageDrawable(
                nativeAd.icon!!.drawable
            )
            if (adView.iconView != null) adView.iconView!!.visibility = View.VISIBLE
        }

        // Tells the Google Mobile Ads SDK that the native ad view has been populated.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Each load uses a new AdRequest, so callers can call this again to refresh a banner already
     * set up.
     */
    internal fun loadBannerAdRequest(adView: AdView) {
        val request = AdRequest.Builder().build()
        adView.loadAd(request)
    }

    /**
     * Along with the increment method and setter, this lets other code keep its own rate counter
     * separate from showAdsCount.
     */
    fun getShowAdsCountApplovin(): Int = showAdsCountApplovin

    /**
     * A method to increase the interstitial ad display counter.
     */
    fun increaseShowAdsCount() {
        showAdsCount++
    }

    /**
     * A method to increase the interstitial ad display counter.
     */
    fun increaseShowAdsCountApplovin() {
        showAdsCountApplovin++
    }

    /**
     * Overwrites the counter directly, for example to reset it to 0.
     */
    fun setShowAdsCountApplovin(count: Int) {
        showAdsCountApplovin = count
    }

}
