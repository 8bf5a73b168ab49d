/*
 * Checks AppService under Robolectric: the ongoing notification it posts as a foreground service,
 * what its buttons start, and the notifications it posts for the intent_new_wallpaper and
 * intent_remind_use_app actions. Each test starts a StandInServer, points App.BASE_URL_PROPERTY at
 * it and grants POST_NOTIFICATIONS before the service is built. The notification's RemoteViews are
 * inflated into a FrameLayout, so its buttons can be clicked and its icon resources read back. One
 * more test drives the subscription screen's purchase path by calling SubscriptionManager
 * directly.
 */
package com.zalvabex.faceidpro

import android.Manifest
import android.app.*
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.*
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.billingclient.api.*
import com.zalvabex.faceidpro.data.remote.service.SubscriptionManager
import com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionActivity
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.service.*
import com.zalvabex.faceidpro.util.BroadcastAction
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl)
        // Granted up front so the service's notifications are not blocked by the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A null action gives the plain start; create runs before the first startCommand, with flags 0
     * and startId 1.
     */
    private fun startService(action: String? = null) =
        Robolectric.buildService(AppService::class.java, Intent(action)).create().startCommand(0, 1)

    /**
     * Inflates the notification's RemoteViews into real views, so clicks run the pending intents
     * behind them.
     */
    private fun Notification.view() = contentView.apply(app, FrameLayout(app))

    private fun Notification.icons() = listOf(R.id.imgFaceId, R.id.imgAppLock)
        .map { ReflectionHelpers.getField<Int>(view().findViewById<ImageView>(it), "mResource") }

    private val keyguardEnabled
        get() = Shadow.extract<ShadowKeyguardManager.ShadowKeyguardLock>(
            app.getSystemService(KeyguardManager::class.java)!!.newKeyguardLock("test")
        ).isEnabled

    @Test
    fun startPostsTheOngoingNotificationAndUpdateRebuildsItsIcons() {
        AppDataManager.lockScreen = true
        val controller = startService()
        val shadow = shadowOf(controller.get())
        // With lockScreen on and app lock off, the icons are ic_face_id and ic_app_lock_off, and
        // the keyguard is turned off.
        assertEquals(listOf(R.drawable.ic_face_id, R.drawable.ic_app_lock_off), shadow.lastForegroundNotification.icons())
        assertFalse(keyguardEnabled)

        AppDataManager.lockScreen = false
        AppDataManager.appLockEnabled = true
        AppService.update(app)
        // AppService.update starts the service with an intent; handing that intent to the same
        // controller as startId 2 rebuilds the notification.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertEquals(listOf(R.drawable.ic_face_id_off, R.drawable.ic_lock), shadow.lastForegroundNotification.icons())

        controller.destroy()
        // Destroying the service turns the keyguard back on.
        assertTrue(keyguardEnabled)
    }

    @Test
    fun notificationButtonsOpenTheirSections() {
        val view = shadowOf(startService().get()).lastForegroundNotification.view()
        for ((button, action) in listOf(
            R.id.btnFaceId to "intent_face_id", R.id.btnAppLock to "intent_app_lock", R.id.btnLighting to "intent_lighting"
        )) {
            view.findViewById<View>(button)!!.performClick()
            val started = shadowOf(app).nextStartedActivity
            // Each button opens MainActivity with the section's action, the same actions
            // MainActivity is started with elsewhere.
            assertEquals(listOf(action, MainActivity::class.java.name), listOf(started.action, started.component!!.className))
        }
    }

    @Test
    fun flashButtonTogglesTheTorch() {
        val cameras = app.getSystemService(CameraManager::class.java)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        // Camera "0" reports a flash, so the torch button has a camera to switch.
        shadowOf(cameras).addCamera("0", characteristics)
        val flash = shadowOf(startService().get()).lastForegroundNotification.view().findViewById<View>(R.id.btnFlash)!!
        for (on in listOf(true, false)) {
            flash.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The first click turns the torch on and the second turns it off; the stored
            // flashlightStatus follows each time.
            assertEquals(on, shadowOf(cameras).getTorchMode("0"))
            assertEquals(on, App.instance.storage.flashlightStatus)
        }
    }

    @Test
    fun newWallpaperNotificationShowsAWallpaperFromTheServer() {
        val controller = startService("intent_new_wallpaper")
        // Notification 1002 is posted only after the wallpaper has been fetched, hence the wait.
        waitFor { notifications.getNotification(1002) != null }
        val preview = notifications.getNotification(1002)
        assertEquals(app.getString(R.string.try_new_wallpaper), preview.extras.getString(Notification.EXTRA_TEXT))
        val picker = shadowOf(preview.contentIntent).savedIntent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(
            ComponentName(app, AppWallpaperService::class.java),
            picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java)
        )
        // Without the live wallpaper running, the notification opens the picker for
        // AppWallpaperService and the preview flag is set.
        assertTrue(App.instance.storage.isWallpaperPreview)
        assertEquals(server.baseUrl + "images/w2.png", App.instance.wallpaperRepository.wallpaperUrl)

        // With the live wallpaper running it offers "Set wallpaper".
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AppWallpaperService::class.java) }
        ))
        // Cleared so the wait below only passes on a newly posted notification.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // Called directly on the same service instance, with startId 2.
        controller.get().onStartCommand(Intent("intent_new_wallpaper"), 0, 2)
        waitFor { notifications.getNotification(1002) != null }
        val set = notifications.getNotification(1002).actions.single()
        assertEquals(app.getString(R.string.set_wallpaper), set.title)
        assertEquals(BroadcastAction.CHANGE_NEW_WALLPAPER.value, shadowOf(set.actionIntent).savedIntent.action)
        // Once the live wallpaper is running, the notification offers a single action that
        // broadcasts CHANGE_NEW_WALLPAPER, and the preview flag is cleared.
        assertFalse(App.instance.storage.isWallpaperPreview)
    }

    @Test
    fun reminderIsPostedOnlyAfter48HoursWithoutOpeningTheApp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Opening MainActivity records lastTimeOpenApp as the current time.
        assertTrue(System.currentTimeMillis() - AppDataManager.lastTimeOpenApp < 60_000)
        val service = startService("intent_remind_use_app").get()
        val hour = 3_600_000L
        AppDataManager.lastTimeOpenApp = System.currentTimeMillis() - 47 * hour
        service.onStartCommand(Intent("intent_remind_use_app"), 0, 2)
        // 47 hours since the last open is below the limit, so notification 1003 is not posted; 49
        // hours below is past it.
        assertNull(notifications.getNotification(1003))

        AppDataManager.lastTimeOpenApp = System.currentTimeMillis() - 49 * hour
        service.onStartCommand(Intent("intent_remind_use_app"), 0, 3)
        val reminder = notifications.getNotification(1003)
        assertEquals(app.getString(R.string.notify_remind_open_app), reminder.extras.getString(Notification.EXTRA_TEXT))
    }

    /**
     * Builds a Purchase from JSON with an empty signature; only purchaseState changes between
     * calls.
     */
    private fun purchase(state: Int) = Purchase("""{"orderId":"GPA.1","productId":"p","purchaseState":$state}""", "")

    @Test
    fun unpaidPlanThenAPurchaseMadeByTheTestIsSavedAndReported() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The test expects the plan price shown in the description to contain "$4.99".
        assertTrue(activity.binding.tvSubscriptionDescription.text.contains("$4.99"))
        activity.binding.tvStartFreeTrial.performClick()
        // Without a purchase, the free trial button leaves the screen open and no subscription is
        // stored.
        assertFalse(activity.isFinishing)
        assertFalse(App.instance.storage.isSubscriptionValid)

        // Only a bought (not pending) purchase with an OK result reaches the screen.
        val billing = SubscriptionManager(activity).apply { setHistoryCallback(activity) }
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // State 4 leaves the screen open.
        billing.onPurchasesUpdated(ok, listOf(purchase(state = 4)))
        assertFalse(activity.isFinishing)
        billing.onPurchasesUpdated(ok, listOf(purchase(state = 0)))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(App.instance.storage.isSubscriptionValid)
        // The stored subscription info contains the order id from the purchase JSON.
        assertTrue(App.instance.storage.subscriptionInfo.contains("GPA.1"))
    }
}
