/*
 * Hosts the app's navigation drawer and wires it to the nav controller, picking the first
 * destination from the launching intent's action. During setup it also asks for ad consent,
 * schedules two repeating alarms to AppService, records the screen size and installs a
 * process-wide crash logger. The activity owns the shared toolbar, the default wallpaper image and
 * the edge-light view; fragments reach them through its public methods. Ad state flows in from the
 * view model's appDetail LiveData and gates interstitial, app-open and banner ads.
 */
package com.zalvabex.faceidpro

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.zalvabex.faceidpro.base.BaseLocalFilePickupAndPermissionFragment
import com.zalvabex.faceidpro.base.ViewModelBaseFragment
import com.zalvabex.faceidpro.databinding.ActivityMainBinding
import com.zalvabex.faceidpro.extension.gone
import com.zalvabex.faceidpro.extension.isServiceRunning
import com.zalvabex.faceidpro.extension.visible
import com.zalvabex.faceidpro.faceidpro.dialog.StoreDialog
import com.zalvabex.faceidpro.faceidpro.fragment.FaceIdHomeFragment
import com.zalvabex.faceidpro.lib.GLWallpaperService
import com.zalvabex.faceidpro.manager.AdMobManager
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.manager.IntroAdsDialog
import com.zalvabex.faceidpro.model.EdgeColors
import com.zalvabex.faceidpro.model.Resource
import com.zalvabex.faceidpro.service.AppService
import com.zalvabex.faceidpro.service.AppWallpaperService
import com.zalvabex.faceidpro.service.PresetWallpaperService
import com.zalvabex.faceidpro.util.AppDebug
import com.zalvabex.faceidpro.util.Constant
import com.zalvabex.faceidpro.util.IntentUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainViewModel>(ActivityMainBinding::inflate) {

    override val viewModel: MainViewModel by viewModels()

    private var consentInformation: ConsentInformation? = null
    private var consentForm: ConsentForm? = null
    /**
     * Set to true only inside the appDetail observer and never set back to false here, so it stays
     * true for the activity's lifetime once ads have been set up.
     */
    var isAdMobReady: Boolean = false
        private set
    /**
     * Replaced with a fresh view-model result every time the activity reaches RESUMED, so readers
     * see the most recent load.
     */
    var resource: Resource? = null
    var edgeColorCategories: List<EdgeColors>? = null
        private set
    /** The screen that receives the passcode/pattern verification result. */
    var resultFragment: ViewModelBaseFragment<*, *>? = null
        private set


    private val overlayStateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideShowEdgeLightView()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** pick the checked destination from the intent action */
        var destinationId = R.id.navScreenLock
        // An unknown or null action keeps navScreenLock. For example, "intent_new_wallpaper"
        // leaves the default destination and only shows the interstitial.
        when (intent?.action) {
            "intent_new_wallpaper" -> {
                showInterstitialAds()
            }
            "intent_lighting" -> {
                destinationId = R.id.navLighting
            }
            "intent_app_lock" -> {
                destinationId = R.id.navAppLock
            }
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        val navController = fragment.navController
        binding.navView.setupWithNavController(navController)

        binding.navView.setCheckedItem(destinationId)
        // setupWithNavController must run first, because performIdentifierAction fires the
        // drawer's selection handling and that is what navigates. The default destination is only
        // marked as checked, with no navigation call.
        if (destinationId != R.id.navScreenLock) binding.navView.menu.performIdentifierAction(destinationId, 0)

        // The wallpaper visibility depends on the checked drawer item, so it is checked again
        // after every navigation.
        navController.addOnDestinationChangedListener { _, _, _ ->
            hideShowEdgeLightView()
            hideShowDefaultWallpaper()
        }

        /** register overlay state change receiver */
        val intentFilter = IntentFilter(Constant.OVERLAY_STATE_CHANGED)
        intentFilter.addAction(Constant.STOP_OVERLAY)
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(overlayStateChangeReceiver, intentFilter)

        // Runs on every onCreate, including re-creation after rotation, so the open time and both
        // alarm schedules are reset each time.
        AppDataManager.lastTimeOpenApp = System.currentTimeMillis()
        AppService.start(this)
        /** notify new wallpapers */
        scheduleWallpaperNotify()
        /** Remind users to use the application */
        scheduleReminderUser()
    }

    override fun initializeViews() {
        saveScreenSize()
        writeExceptionLogs()
        initConsent()
    }

    override fun registerListeners() {
        // Returning false means the click is not consumed, so the drawer's own item handling still
        // runs after the store is opened.
        binding.navView.menu.findItem(R.id.btnRate)?.setOnMenuItemClickListener {
            IntentUtil.openAppPlayStore(this)
            AdMobManager.increaseShowAdsCount()
            false
        }

        binding.navView.menu.findItem(R.id.btnRecommend)?.setOnMenuItemClickListener {
            // A null appDetail or appRelate becomes an empty list, which falls through to the
            // generic store link.
            val recommendApp = AppDataManager.appDetail?.appRelate.orEmpty()
            if (recommendApp.isNotEmpty()) {
                StoreDialog().show(supportFragmentManager)
            } else {
                IntentUtil.openStore(this)
            }
            false
        }
    }

    override fun initializeData() {
        /** Initialize mobile ads SDK */
        AdMobManager.initialize(this)

        getAppDetail()

        lifecycleScope.launch {
            // The block is cancelled when the activity drops below RESUMED and launched again on
            // the next resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                resource = viewModel.getResources()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(overlayStateChangeReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // drawer click
        if (item.itemId == android.R.id.home) {
            // This only works for the drawer because setupToolbar sets the menu icon as the
            // home-as-up indicator.
            binding.drawerLayout.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupToolbar(custom: Boolean, title: String?) {
        // With custom true, the toolbar is hidden and the support action bar is left as it was.
        if (custom) {
            binding.toolbar.gone()
        } else {
            binding.toolbar.visible()
            setSupportActionBar(binding.toolbar)
            binding.toolbar.title = title
            // The activity title too, which the toolbar takes when the activity finishes its start.
            this.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        }
    }

    private fun initConsent() {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        consentInformation = consentInfo
        // On success the form is loaded only when one is available. Errors are logged and ads keep
        // their current gating.
        consentInfo?.requestConsentInfoUpdate(
            this,
            params,
            {
                if (consentInfo.isConsentFormAvailable) {
                    loadForm()
                }
            },
            { error ->
                AppDebug.d(error.message)
            },
        )
    }

    private fun loadForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            { consentForm ->
                this.consentForm = consentForm
                // The form is shown only while consent is still REQUIRED. Reloading on dismissal
                // therefore stops showing it once the user has answered.
                if (consentInformation?.consentStatus?.equals(ConsentInformation.ConsentStatus.REQUIRED) == true) {
                    consentForm.show(this) {
                        // Handle dismissal by reloading form.
                        loadForm()
                    }
                }
            },
            { formError ->
                AppDebug.d(formError.message)
            },
        )
    }

    override fun onBackPressed() {
        val fragmentsChild = supportFragmentManager.fragments
        // Expects the first top-level fragment to be the nav host. Each of its children that can
        // handle back is asked in order, and the first one returning true consumes the press.
        fragmentsChild[0].childFragmentManager.fragments.forEach {
            if ((it is BaseLocalFilePickupAndPermissionFragment) && it.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    private fun saveScreenSize() {
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        // getRealSize reports the full display, including areas taken by system bars, in the
        // current orientation, so x and y swap between portrait and landscape.
        display.getRealSize(size)
        viewModel.saveScreenSize(size.x, size.y)
    }

    private fun writeExceptionLogs() {
        // Each uncaught exception on any thread is serialized to JSON and appended to the stored
        // log after a CRLF; when no log exists yet, the stored text starts with that CRLF. The
        // handler that was in place before the app's first one then runs, so the process still ends
        // as before. A re-created activity replaces its predecessor's handler instead of chaining it.
        Thread.getDefaultUncaughtExceptionHandler().let { if (it !== logHandler) previousHandler = it }
        // The lambda reads previousHandler when the crash happens, not when it is created. Because
        // both fields are in the companion object, they outlive the activity for the whole
        // process.
        logHandler = Thread.UncaughtExceptionHandler { t, e ->
            val logs =
                viewModel.getExceptionLogs().orEmpty() + "\r\n" + Gson().toJson(e)
            viewModel.setExceptionLogs(logs)
            previousHandler?.uncaughtException(t, e)
        }
        Thread.setDefaultUncaughtExceptionHandler(logHandler)
    }

    private fun getAppDetail() {
        // Observed with the activity as owner. Each true emission while ads are allowed sets up
        // the interstitial again, may show an app-open ad and asks home fragments for banners.
        viewModel.appDetail.observe(this) {
            // No ads while the subscription is valid.
            if (it && AdMobManager.isShowAds) {
                isAdMobReady = true
                AdMobManager.initializeInterstitialAd(this)
                /** show App Open Ad */
                if (AppDataManager.appDataAds?.isAdmob == true) {
                    AdMobManager.showAppOpenAd(this)
                }
                initializeBannerAd()
            }
        }
    }

    private fun initializeBannerAd() {
        // Only FaceIdHomeFragment instances attached under the first top-level fragment at this
        // moment get a banner. A home screen created later does not get one from here.
        val navHost = supportFragmentManager.fragments.firstOrNull()
        navHost?.childFragmentManager?.fragments?.forEach {
            if (it is FaceIdHomeFragment) {
                it.initializeBannerAd()
            }
        }
    }

    fun hideShowDefaultWallpaper() {
        val navSelected = getNavSelected()
        // The image is hidden when a live wallpaper is running (the app wallpaper needs a saved
        // background path) or when app lock or screen lock is checked. For example, with no
        // service running and navLighting checked, the image is shown.
        if ((isServiceRunning(AppWallpaperService::class.java) && viewModel.getBgPath() != null) ||
            isServiceRunning(PresetWallpaperService::class.java) || isServiceRunning(GLWallpaperService::class.java)
            || navSelected == R.id.navAppLock || navSelected == R.id.navScreenLock
        ) {
            binding.imgDefaultWallpaper.gone()
        } else {
            binding.imgDefaultWallpaper.visible()
        }
    }

    /**
     * This and the following setters forward straight to the edge-light view, so changes appear
     * immediately without going through the view model.
     */
    fun changeEdgeColor(colors: IntArray) {
        binding.vEdgeLight.changeColors(colors)
    }

    fun onOffNotch(enabled: Boolean) {
        binding.vEdgeLight.enableDisableNotch(enabled)
    }

    fun changeSpeed(speed: Float) {
        binding.vEdgeLight.changeSpeed(speed)
    }

    fun changeBorderSize(borderSize: Float) {
        binding.vEdgeLight.changeBorderSize(borderSize)
    }

    fun changeBottomRadius(bottomRadius: Int) {
        binding.vEdgeLight.changeBottomRadius(bottomRadius)
    }

    fun changeTopRadius(topRadius: Int) {
        binding.vEdgeLight.changeTopRadius(topRadius)
    }

    fun changeNotchWidth(notchWidth: Int) {
        binding.vEdgeLight.changeNotchWidth(notchWidth)
    }

    fun changeNotchHeight(notchHeight: Int) {
        binding.vEdgeLight.changeNotchHeight(notchHeight)
    }

    fun changeNotchBottomRadius(notchBottomRadius: Int) {
        binding.vEdgeLight.changeNotchBottomRadius(notchBottomRadius)
    }

    fun changeNotchTopRadius(notchTopRadius: Int) {
        binding.vEdgeLight.changeNotchTopRadius(notchTopRadius)
    }

    fun changeBottomFullness(notchBottomFullness: Int) {
        binding.vEdgeLight.changeNotchBottomFullness(notchBottomFullness)
    }

    fun changeBorderType(borderType: String) {
        binding.vEdgeLight.changeShape(borderType)
    }

    private fun scheduleWallpaperNotify() {
        val intent = Intent(this, AppService::class.java)
        intent.action = "intent_new_wallpaper"

        // The request code and action pick out this PendingIntent. Cancelling it first and then
        // scheduling again leaves one daily alarm instead of stacking copies.
        val service = PendingIntent.getService(
            this,
            1006,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarm = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(service)

        val now = LocalDateTime.now()
        val localTime = LocalTime(8, 0) // 8:00
        // At 07:30 the first alarm is today at 08:00, and at 09:15 it is tomorrow at 08:00. Only
        // exactly 08:00:00.000 counts as not after, which schedules today at 08:00, that is, right
        // now.
        val startDateTime = if (now.toLocalTime().isAfter(localTime)) {
            now.plusDays(1)
        } else {
            now
        }.withTime(8, 0, 0, 0)
        // RTC_WAKEUP uses wall-clock time and wakes the device, repeating every 24 hours from the
        // start time.
        alarm.setRepeating(
            AlarmManager.RTC_WAKEUP,
            startDateTime.toDate().time,
            AlarmManager.INTERVAL_DAY,
            service
        )

    }

    private fun scheduleReminderUser() {
        val intent = Intent(this, AppService::class.java)
        intent.action = "intent_remind_use_app"

        val service = PendingIntent.getService(
            this,
            1007,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarm = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(service)

        // The start time is now, so the reminder fires right away on each onCreate and then every
        // 48 hours. Opening the app restarts that cycle.
        alarm.setRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis(),
            48 * AlarmManager.INTERVAL_HOUR,
            service
        )
    }

    private fun getNavSelected(): Int {
        var navSelected = -1
        // Only top-level menu items are checked. If several are checked, the last one wins, and -1
        // means none is checked.
        binding.navView.menu.let {
            (0 until it.size()).forEach { index ->
                it.getItem(index).takeIf { item -> item.isChecked }?.let { item -> navSelected = item.itemId
                }
            }
        }

        return navSelected
    }

    private fun showInterstitialAds() {
        // Requires both the AdMob flag in the stored ad data and the global show-ads switch, so a
        // null appDataAds suppresses the dialog.
        if (AppDataManager.appDataAds?.isAdmob == true && AdMobManager.isShowAds) {
            IntroAdsDialog.show(supportFragmentManager, true) {
            }
        }
    }

    /**
     * The stored reference is kept until it is replaced, and passing null clears it.
     */
    fun setLastFragment(fragment: ViewModelBaseFragment<*, *>?) {
        resultFragment = fragment
    }

    /**
     * Kept here so that screens opened later can read categories that were loaded earlier without
     * loading them again.
     */
    fun registerEdgeColorCategories(categories: List<EdgeColors>?) {
        edgeColorCategories = categories
    }

    fun hideShowEdgeLightView() {
    }

    companion object {
        /**
         * Holds the handler that was in place before the app's first logger. The check that it
         * differs from logHandler stops a re-created activity from chaining the logger to itself.
         */
        private var previousHandler: Thread.UncaughtExceptionHandler? = null
        private var logHandler: Thread.UncaughtExceptionHandler? = null
    }
}
