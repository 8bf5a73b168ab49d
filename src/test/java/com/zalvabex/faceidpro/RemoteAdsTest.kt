/*
 * Runs MainActivity against a local server started fresh for each test, and checks what the app
 * does with the server's answers: ad settings, interstitial pacing, store links and paged
 * wallpapers. The server's base URL reaches App through a system property. Answers arrive on other
 * threads, so tests either poll with waitFor until a condition holds or, when nothing should
 * arrive, sleep and idle through settle. AdMobManager and AppDataManager are read as shared
 * objects, so setUp clears the interstitial before each test.
 */
package com.zalvabex.faceidpro

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.zalvabex.faceidpro.base.Either
import com.zalvabex.faceidpro.faceidpro.fragment.FaceIdHomeFragment
import com.zalvabex.faceidpro.manager.AdMobManager
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.model.Subscription
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** Idles the main looper until the condition holds (network answers arrive on other threads). */
fun waitFor(condition: () -> Boolean) {
    // Runs at most 100 rounds of idle, check and a 50 ms sleep, which is roughly five seconds
    // before giving up. The condition is checked after each idle, so work posted by a finished
    // request has already run.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class RemoteAdsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // Set before any activity is built, so the app's requests and wallpaper URLs use this
        // server.
        System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl)
        // The interstitial lives on AdMobManager rather than on the activity. Clearing it stops an
        // ad loaded by one test from satisfying another test's assertions.
        AdMobManager.interstitialAd = null
    }

    @After
    fun tearDown() = server.stop()

    /**
     * detailLoaded = false skips the wait on isAdMobReady for tests where the detail fails or ads
     * stay off, since that wait would time out there.
     */
    private fun start(action: String? = null, detailLoaded: Boolean = true): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        action?.let { intent.action = it }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        if (detailLoaded) waitFor { activity.isAdMobReady }
        return activity
    }

    /**
     * Sleeps and idles for a fixed half second with no condition. It is used where the assertion
     * is that nothing turns up.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Assumes the home fragment is the nav host's first child, which holds while the screen lock
     * home is the current destination.
     */
    private val MainActivity.home
        get() = (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.first() as FaceIdHomeFragment

    private fun MainActivity.clickDrawer(item: Int) {
        // Runs the menu item's action directly, without finding or clicking its row view.
        binding.navView.menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pops the next started activity from the shadow queue, so each call reads a different launch.
     * If nothing was started, the call fails with a null pointer.
     */
    private fun nextUrl() = shadowOf(app).nextStartedActivity.dataString

    @Test
    fun appDetailFromTheServerTurnsAdsOn() {
        val activity = start()
        val ads = AppDataManager.appDataAds!!
        assertEquals("ca-app-pub-3940256099942544/6300978111", ads.adMobBanner)
        assertNotNull(AdMobManager.interstitialAd)
        val banner = activity.home.binding.lytBannerAd.getChildAt(0) as AdView
        assertEquals(ads.adMobBanner, banner.adUnitId)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun failedAppDetailLeavesTheAppWorkingWithoutAds() {
        server.stop()
        val activity = start(detailLoaded = false)
        // With the server stopped no wait could succeed, so the failing request is only given time
        // to finish before the fallback state is checked.
        settle()
        assertNull(AppDataManager.appDataAds)
        assertFalse(activity.isAdMobReady)
        assertEquals(0, activity.home.binding.lytBannerAd.childCount)
        assertEquals(R.id.faceIdHomeFragment, NavHostFragment.findNavController(activity.home).currentDestination!!.id)
    }

    @Test
    fun validSubscriptionHidesAds() {
        App.instance.storage.subscriptionInfo =
            Gson().toJson(Subscription("o", app.packageName, "p", 1L, 1, "t", 1, false, true))
        // The first launch waits until the app detail has arrived, so the second launch is checked
        // with that detail already known.
        start(detailLoaded = false)
        waitFor { AppDataManager.appDataAds != null }
        val activity = start("intent_new_wallpaper", detailLoaded = false)
        settle()
        assertFalse(activity.isAdMobReady)
        assertNull(AdMobManager.interstitialAd)
        assertEquals(0, activity.home.binding.lytBannerAd.childCount)
        assertNull(activity.supportFragmentManager.findFragmentByTag("IntroAdsDialog"))
    }

    @Test
    fun interstitialShowsAtTheServersRate() {
        val home = start().home
        // An ad counts as shown when AdMobManager.interstitialAd is a different object after the
        // call.
        fun shows(show: () -> Unit = { home.showGlobalInterstitial() }): Boolean {
            val before = AdMobManager.interstitialAd
            show()
            return AdMobManager.interstitialAd !== before
        }
        // any stops at the first call that shows, within four calls whatever the starting count.
        // The next call is then the first of a new cycle.
        assertTrue((1..4).any { shows() })
        // showAds is 3: every third call shows, with or without a callback.
        assertEquals(listOf(false, false, true, false), List(4) { shows() })
        // The fourth call above was the first of the next cycle, so these two are its second and
        // third: false, then true. Calling showInterstitialAd directly advances the same count.
        assertEquals(listOf(false, true), List(2) { shows { AdMobManager.showInterstitialAd(home.requireActivity()) {} } })
    }

    @Test
    fun newWallpaperActionShowsTheIntroBeforeTheAd() {
        start()
        val activity = start("intent_new_wallpaper")
        val intro = activity.supportFragmentManager.findFragmentByTag("IntroAdsDialog")!!
        assertNotNull(intro.requireView().findViewById(R.id.txtAds))
        val ad = AdMobManager.interstitialAd
        // Advancing the clock by 1.6 s lets the intro's delayed dismissal and the ad after it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertNull(activity.supportFragmentManager.findFragmentByTag("IntroAdsDialog"))
        assertNotSame(ad, AdMobManager.interstitialAd)
    }

    @Test
    fun rateOpensTheStorePageAndRecommendListsRelatedApps() {
        val activity = start()
        activity.clickDrawer(R.id.btnRate)
        assertEquals("market://details?id=com.facedetection.lockscreen", nextUrl())

        activity.clickDrawer(R.id.btnRecommend)
        val list = activity.supportFragmentManager.findFragmentByTag("StoreDialog")!!.requireView()
            .findViewById<RecyclerView>(R.id.lstApp)
        // A RecyclerView creates no item views until it is measured and laid out, so getChildAt(0)
        // would be null without this.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        assertEquals("market://details?id=com.example.edgelighting", nextUrl())

        // With no related apps, Recommend opens the developer's store page instead of the dialog.
        AppDataManager.appDetail = AppDataManager.appDetail!!.copy(appRelate = emptyList())
        activity.clickDrawer(R.id.btnRecommend)
        assertEquals("market://dev?id=Zalvabex", nextUrl())
    }

    @Test
    fun oddBackPressesOnTheScreenLockHomeOpenTheStoreDialog() {
        start()
        val activity = start()
        val nav = NavHostFragment.findNavController(activity.home)
        // The first press is odd and opens the store dialog. The home fragment's own handler then
        // returns false for the second press.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.storeDialog, nav.currentDestination!!.id)
        assertFalse(activity.home.onBackPressed())
    }

    @Test
    fun wallpaperPagesAreReadInTurnAndAFailedPageIsAnError() = runBlocking {
        val repository = App.instance.wallpaperRepository
        // Three reads in a row: the first page holds w1 to w10, the second holds w11 and w12, and
        // the third starts over at the first page.
        val pages = List(3) { (repository.getWallpapers() as Either.Value).value.map { it.id } }
        assertEquals((1..10).map { "w$it" }, pages[0])
        assertEquals(listOf("w11", "w12"), pages[1])
        assertEquals(pages[0], pages[2])
        assertEquals(server.baseUrl + "images/w2.png", repository.wallpaperUrl)

        server.stop()
        assertTrue(repository.getWallpapers() is Either.Error)
        // A failed read leaves the stored index at 1, the page after the last good read, and keeps
        // the old URL, so the next read retries that page.
        assertEquals(1, App.instance.storage.wallpaperPageIndex)
        assertEquals(server.baseUrl + "images/w2.png", repository.wallpaperUrl)
    }
}
