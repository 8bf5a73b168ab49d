/*
 * Tests the lock-screen features through MainActivity and AppService under Robolectric. They cover
 * the overlay switch and its permission request, setting passcodes and patterns, changing the
 * password, face training, choosing a wallpaper, and the LockScreenView overlay shown on
 * screen-off broadcasts. State is set and read through AppDataManager and App.instance.storage,
 * and face recognition is driven by FaceCamera.setResult. Input is simulated by tapping PIN keys
 * by content description and dragging touches across the 3 by 3 pattern grid. After each action
 * the main looper clock is advanced so delayed work runs before the asserts.
 */
package com.zalvabex.faceidpro

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import camera.FaceCamera
import com.andrognito.patternlockview.PatternLockView
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.service.AppService
import com.zalvabex.faceidpro.widget.LockScreenView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDrawable
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenLockTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts with overlay drawing and the camera permission granted; the switch test
        // turns overlay permission off itself.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = FaceCamera.setResult(true)

    /**
     * Advances the main looper clock by ms and runs every task due by then; 0 only drains what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Writes straight into AppDataManager, skipping the setup screens, so the next launched
     * activity sees a stored password.
     */
    private fun storePassword(value: String, mode: PasswordMode) {
        AppDataManager.password = value
        AppDataManager.passwordMode = mode
    }

    private val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    private val MainActivity.destination get() = navHost.navController.currentDestination!!.id

    /**
     * performClick must return true, meaning a listener handled the click. The 600 ms afterwards
     * let posted or delayed work, such as navigation, complete.
     */
    private fun MainActivity.click(id: Int) {
        assertTrue(findViewById<View>(id).performClick())
        idle(600)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = app.getString(id)
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** Taps the keys of a PIN pad. */
    private fun View.type(pin: String) {
        // single fails when no key, or more than one, has the digit as its content description.
        // The looper is drained only after the whole code is typed.
        pin.forEach { d -> views(this).single { it.contentDescription == d.toString() }.performClick() }
        idle()
    }

    /** Drags through the dots (row * 3 + column) of a pattern view. */
    private fun PatternLockView.draw(vararg dots: Int) {
        // Each touch lands at the centre of a dot's cell. Dot 5 is row 1, column 2, so x is 2.5/3
        // of the width and y is 1.5/3 of the height.
        fun touch(action: Int, dot: Int) = dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, (dot % 3 + 0.5f) * width / 3, (dot / 3 + 0.5f) * height / 3, 0)
        )
        // DOWN on the first dot, a MOVE through every dot including the first, then UP on the
        // last, make one continuous stroke.
        touch(MotionEvent.ACTION_DOWN, dots[0])
        dots.forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, dots.last())
        idle()
    }

    @Test
    fun lockScreenSwitchNeedsOverlayPermissionThenAPassword() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = start()
        val switch = activity.findViewById<CompoundButton>(R.id.swtLockScreen)
        activity.click(R.id.swtLockScreen)
        // Without overlay permission, the switch asks for it through a result request instead of
        // turning on.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertFalse(switch.isChecked)

        // Granted: the retry is refused while no password is set.
        ShadowSettings.setCanDrawOverlays(true)
        // Delivering RESULT_OK makes the activity retry the switch, now with permission granted.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(str(R.string.lockScreen_notify_canNotEnable), toast())
        assertFalse(switch.isChecked || AppDataManager.lockScreen)

        storePassword("1234", PasswordMode.PASSCODE)
        // AppService is also started at launch, so started services are cleared first;
        // nextStartedService then reads the one this click starts.
        shadowOf(app).clearStartedServices()
        activity.click(R.id.swtLockScreen)
        assertTrue(switch.isChecked && AppDataManager.lockScreen)
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        activity.click(R.id.swtLockScreen)
        assertFalse(switch.isChecked || AppDataManager.lockScreen)
    }

    @Test
    fun passcodeIsSetUpTwiceAndADifferentConfirmationIsRefused() {
        val activity = start()
        activity.click(R.id.btnSetupPass)
        assertEquals(R.id.passwordProtectionFragment, activity.destination)
        activity.click(R.id.btnPasscode)
        val screen = activity.navHost.requireView()
        val pad = activity.findViewById<View>(R.id.viewPinLock)

        pad.type("1234")
        // The first entry only asks for the code again. A second entry that does not match resets
        // to the first prompt and stores nothing.
        assertEquals(str(R.string.passcode_hint_reenterPasscode), screen.text(R.id.txtPasscodeHint))
        pad.type("5678")
        assertEquals(str(R.string.passcode_notify_doNotMatch), toast())
        assertEquals(str(R.string.passcode_hint_enterPasscode), screen.text(R.id.txtPasscodeHint))
        assertNull(AppDataManager.password)

        pad.type("2580")
        pad.type("2580")
        assertEquals("2580", AppDataManager.password)
        assertEquals(PasswordMode.PASSCODE, AppDataManager.passwordMode)
        assertEquals(R.id.faceIdHomeFragment, activity.destination)
    }

    @Test
    fun patternIsSetUpWithAtLeastFourDotsDrawnTwice() {
        val activity = start()
        activity.click(R.id.btnSetupPass)
        activity.click(R.id.btnPattern)
        val pattern = activity.findViewById<PatternLockView>(R.id.viewPatternLock)

        // Three dots are refused before any confirmation step.
        pattern.draw(0, 1, 2)
        assertEquals(str(R.string.pattern_notify_atLeast4Dots), toast())
        pattern.draw(0, 1, 2, 5)
        pattern.draw(0, 3, 6, 7)
        assertEquals(str(R.string.pattern_notify_doNotMatch), toast())
        assertNull(AppDataManager.password)

        pattern.draw(0, 1, 2, 5)
        pattern.draw(0, 1, 2, 5)
        // The stored pattern is the dot indices joined in drawing order, so 0, 1, 2, 5 becomes
        // 0125.
        assertEquals("0125", AppDataManager.password)
        assertEquals(PasswordMode.PATTERN, AppDataManager.passwordMode)
        assertEquals(R.id.faceIdHomeFragment, activity.destination)
    }

    @Test
    fun changePasswordVerifiesTheStoredOneBeforeRemovingIt() {
        storePassword("1234", PasswordMode.PASSCODE)
        AppDataManager.lockScreen = true
        val activity = start()

        activity.click(R.id.btnChangePass)
        assertEquals(R.id.passcodeFragment, activity.destination)
        assertEquals(str(R.string.passcode_hint_verifyPasscode), activity.navHost.requireView().text(R.id.txtPasscodeHint))
        // A wrong code returns home with a toast and keeps the old password.
        activity.findViewById<View>(R.id.viewPinLock).type("0000")
        assertEquals(R.id.faceIdHomeFragment, activity.destination)
        assertEquals(str(R.string.passcode_notify_invalidPasscode), toast())
        assertEquals("1234", AppDataManager.password)

        activity.click(R.id.btnChangePass)
        activity.findViewById<View>(R.id.viewPinLock).type("1234")
        assertEquals(R.id.faceIdHomeFragment, activity.destination)
        // The elvis expression is null only when both the password and its mode were cleared.
        assertNull(AppDataManager.password ?: AppDataManager.passwordMode)
        assertFalse(AppDataManager.lockScreen)
        assertNull(activity.resultFragment)
    }

    @Test
    fun faceIdNeedsAPasswordThenTrainsAndResetTurnsTheLockScreenOff() {
        val first = start()
        // With no stored password, training goes to password setup instead.
        first.click(R.id.btnTrainingFaceId)
        assertEquals(R.id.passwordProtectionFragment, first.destination)

        storePassword("1234", PasswordMode.PASSCODE)
        val activity = start()
        activity.click(R.id.btnTrainingFaceId)
        assertEquals(R.id.faceIdFragment, activity.destination)
        // With the camera reporting no match, after two seconds the screen shows the guide text
        // and Face ID stays off.
        FaceCamera.setResult(false)
        idle(2000)
        assertEquals(str(R.string.faceId_guide), activity.navHost.requireView().text(R.id.txtMessage))
        assertFalse(AppDataManager.faceId)

        FaceCamera.setResult(true)
        // A match within three seconds saves Face ID, shows the success toast and returns home.
        idle(3000)
        assertTrue(AppDataManager.faceId)
        assertEquals(str(R.string.faceId_notify_success), toast())
        assertEquals(R.id.faceIdHomeFragment, activity.destination)

        AppDataManager.lockScreen = true
        // Resetting Face ID also turns the lock screen off.
        activity.click(R.id.btnResetFaceId)
        assertFalse(AppDataManager.faceId || AppDataManager.lockScreen)
    }

    @Test
    fun wallpaperIsChosenOnlyWhileTheLockScreenIsOn() {
        val off = start()
        off.click(R.id.btnWallpaperScreen)
        assertEquals(str(R.string.lockScreen_notify_mustEnableLockScreen), toast())
        assertEquals(R.id.faceIdHomeFragment, off.destination)

        storePassword("1234", PasswordMode.PASSCODE)
        AppDataManager.lockScreen = true
        val activity = start()
        activity.click(R.id.btnWallpaperScreen)
        assertEquals(R.id.wallpaperFragment, activity.destination)
        val list = activity.findViewById<RecyclerView>(R.id.lstWallpaper)
        // The wallpaper at position 1 is expected to be img_wallpaper_2. Its holder is already
        // bound after the idle that follows the click.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val dialog = activity.navHost.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.btnApply).performClick()
        idle()
        // The choice is stored as a drawable resource id under lock_screen_wallpaper, the same key
        // the overlay test writes directly.
        assertEquals(R.drawable.img_wallpaper_2, App.instance.storage.getInt("lock_screen_wallpaper", 0))
        assertEquals(R.id.faceIdHomeFragment, activity.destination)
    }

    /**
     * Reads the views currently added to the window manager through its shadow and keeps only
     * LockScreenView instances, so a removed overlay drops out of the list.
     */
    private fun overlays() =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.filterIsInstance<LockScreenView>()

    /**
     * Broadcasts the screen action to any registered receiver, such as the service's, and drains
     * the looper so the receiver runs.
     */
    private fun screen(action: String) {
        app.sendBroadcast(Intent(action))
        idle()
    }

    @Test
    fun overlayShowsOnScreenOffWithTheWallpaperAndOnlyTheStoredCodeRemovesIt() {
        storePassword("1234", PasswordMode.PASSCODE)
        AppDataManager.lockScreen = true
        App.instance.storage.setInt("lock_screen_wallpaper", R.drawable.img_wallpaper_2)
        // The service is only created, never started with an intent. Screen events reach it
        // through what it sets up on creation.
        Robolectric.buildService(AppService::class.java).create()

        screen(Intent.ACTION_SCREEN_OFF)
        val overlay = overlays().single()
        // While shown, the overlay's own lifecycle owner sits at CREATED; it moves to DESTROYED
        // once the overlay is removed.
        assertEquals(Lifecycle.State.CREATED, overlay.lockScreenLifecycleOwner.lifecycle.currentState)
        // In passcode mode the pattern view is hidden.
        assertEquals(View.GONE, overlay.findViewById<View>(R.id.lockViewPattern).visibility)
        val wallpaper = overlay.findViewById<ImageView>(R.id.imgWallpaper).drawable
        assertEquals(R.drawable.img_wallpaper_2, Shadow.extract<ShadowDrawable>(wallpaper).createdFromResId)

        overlay.findViewById<View>(R.id.lockViewPasscode).type("0000")
        assertEquals(str(R.string.passcode_notify_invalidPasscode), overlay.text(R.id.txtMessage))
        // A wrong code shows the invalid message but leaves the same overlay in place.
        assertEquals(listOf(overlay), overlays())

        overlay.findViewById<View>(R.id.lockViewPasscode).type("1234")
        assertTrue(overlays().isEmpty())
        assertEquals(Lifecycle.State.DESTROYED, overlay.lockScreenLifecycleOwner.lifecycle.currentState)
    }

    @Test
    fun overlayUnlocksOnAFaceMatchedWhileTheScreenIsOnAndNeverOnAWrongPattern() {
        storePassword("0125", PasswordMode.PATTERN)
        AppDataManager.lockScreen = true
        AppDataManager.faceId = true
        val service = Robolectric.buildService(AppService::class.java).create()
        // The camera starts with no match, so the pattern check and the screen-on path run without
        // a face unlock.
        FaceCamera.setResult(false)

        screen(Intent.ACTION_SCREEN_OFF)
        idle(2000)
        val overlay = overlays().single()
        // 0, 1, 2, 4 differs from the stored 0125 in its last dot, so it is refused.
        overlay.findViewById<PatternLockView>(R.id.lockViewPattern).draw(0, 1, 2, 4)
        assertEquals(str(R.string.pattern_notify_invalidPattern), overlay.text(R.id.txtMessage))

        // Screen on while the camera still reports no match keeps the overlay.
        screen(Intent.ACTION_SCREEN_ON)
        idle(2000)
        assertEquals(listOf(overlay), overlays())
        // Screen off stops the camera: a face then does not unlock.
        FaceCamera.setResult(true)
        screen(Intent.ACTION_SCREEN_OFF)
        idle(2000)
        assertEquals(listOf(overlay), overlays())
        screen(Intent.ACTION_SCREEN_ON)
        idle(1000)
        assertTrue(overlays().isEmpty())
        // Stopping the service takes its overlay away.
        screen(Intent.ACTION_SCREEN_OFF)
        // The next screen-off adds exactly one new overlay, which destroying the service then
        // removes.
        assertEquals(1, overlays().size)
        service.destroy()
        idle()
        assertTrue(overlays().isEmpty())
    }
}
