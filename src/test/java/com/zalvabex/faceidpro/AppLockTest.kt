/*
 * Drives the app lock section under Robolectric through its real screens: clicks, taps on the PIN
 * pad keys and touch drags across the pattern view. Each test starts a StandInServer and points
 * App.BASE_URL_PROPERTY at it before any activity or service is built. Shadows of AppOpsManager,
 * PackageManager, UsageStatsManager and Settings set permissions, installed apps and foreground
 * events per test. Results are read back from AppDataManager, the NavController's current
 * destination, toasts, dialogs and the activities or services the app started. Every input helper
 * idles the main looper afterwards, so posted work has run before the asserts.
 */
package com.zalvabex.faceidpro

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.pinlockview.PinLockView
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.faceidpro.fragment.LockHelpFragment
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.service.AppService
import com.zalvabex.faceidpro.smartlock.AppLockActivity
import com.zalvabex.faceidpro.util.AppLockUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppLockTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * Set only by startAppLock, so tests that read nav or click views must call it first.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = StandInServer.start()
        // Set before anything reads it, so the code under test uses this server's baseUrl.
        System.setProperty(App.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * With 0 it runs only tasks already due; a larger value also moves the looper clock forward,
     * which the service tests need so timed polling runs.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Idles the main looper until [done] holds (work on background threads lands there). */
    private fun await(done: () -> Boolean) {
        // Up to 100 rounds with a 50 ms sleep each gives background threads about 5 s of real time
        // to post their results before the test fails.
        repeat(100) { idle(); if (done()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun startAppLock() {
        // The intent_app_lock action is what the tests expect to open MainActivity on the app lock
        // section.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setAction("intent_app_lock")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
    }

    private val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    private fun click(id: Int) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here instead of silently doing nothing.
        assertTrue(activity.findViewById<View>(id).performClick()); idle()
    }

    private fun pressSwitch() {
        val swt = activity.findViewById<CompoundButton>(R.id.swtAppLock)
        // The switch counts as pressed only for the length of the click, so a listener that checks
        // isPressed sees it as a press by the user.
        swt.isPressed = true
        swt.performClick()
        swt.isPressed = false
        idle()
    }

    /**
     * Depth first, with each group listed before its children.
     */
    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    private fun typePin(root: View, pin: String) {
        // single fails on zero or several pads; each digit then clicks the one key whose text
        // equals it, so "1234" clicks four keys in order.
        val pad = views(root).filterIsInstance<PinLockView>().single()
        pin.forEach { d -> views(pad).filterIsInstance<TextView>().single { it.text == "$d" }.performClick() }
        idle()
    }

    /** Drags through the dots given as row*3+column. */
    private fun drawPattern(root: View, vararg dots: Int) {
        // Dot 5 is row 1, column 2, so it is touched at x = width*2.5/3 and y = height*1.5/3.
        val view = views(root).filterIsInstance<PatternLockView>().single()
        fun event(action: Int, dot: Int) = MotionEvent.obtain(0, 0, action,
            view.width * (dot % 3 + 0.5f) / 3, view.height * (dot / 3 + 0.5f) / 3, 0).also { view.dispatchTouchEvent(it) }
        event(MotionEvent.ACTION_DOWN, dots[0])
        // The first dot gets both the DOWN and a MOVE; the UP lands on the last dot and ends the
        // pattern.
        dots.forEach { event(MotionEvent.ACTION_MOVE, it) }
        event(MotionEvent.ACTION_UP, dots.last())
        idle()
    }

    /**
     * Sets the usage stats app op for this app's own uid, which AppLockUtil.isAllowedUsageStats
     * then reads.
     */
    private fun setUsageStats(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    private fun installLaunchable(pkg: String) {
        val pm = shadowOf(app.packageManager)
        // The label "Label $pkg" is what the list row and the gate are later expected to show.
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Label $pkg" } })
        val component = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component)
        // The MAIN/LAUNCHER filter makes the package show up as a launchable app.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun switchAsksBothPermissionsThenAPasswordThenEnablesTheLock() {
        // Usage access starts refused, so the switch has to go through both permission steps.
        setUsageStats(AppOpsManager.MODE_IGNORED)
        startAppLock()
        val shadow = shadowOf(activity)
        pressSwitch()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.peekNextStartedActivityForResult().intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // The result code is 0 here and in the refusal test, so the app decides by the overlay
        // permission it finds now, not by the result code.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, 0, null)
        idle()
        // The OK button of the dialog shown after the overlay step leads to the usage access
        // settings.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOK).performClick()
        val usage = shadow.nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        setUsageStats(AppOpsManager.MODE_ALLOWED)
        shadow.receiveResult(usage, 0, null)
        idle()
        // No app lock password yet: the type picker opens and the lock stays off.
        assertEquals(R.id.passwordTypeFragment, nav.currentDestination!!.id)
        assertFalse(AppDataManager.appLockEnabled)
        // The password is set directly and the picker popped, so the next press finds a password
        // and turns the lock on.
        AppDataManager.appLockPassword = "1234"
        AppDataManager.setAppLockPasswordType(PasswordType.PASSCODE)
        nav.popBackStack(); idle()
        // Cleared so that nextStartedService below can only be the service started by enabling the
        // lock.
        shadowOf(app).clearStartedServices()
        pressSwitch()
        assertTrue(AppDataManager.appLockEnabled)
        assertTrue(activity.findViewById<CompoundButton>(R.id.swtAppLock).isChecked)
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        pressSwitch()
        assertFalse(AppDataManager.appLockEnabled)
    }

    @Test
    fun usageStatsRulesAndRefusedPermissions() {
        setUsageStats(AppOpsManager.MODE_IGNORED)
        assertFalse(AppLockUtil.isAllowedUsageStats(app))
        // isNoOption holds while usage access is refused and no activity handles the usage access
        // settings intent; with access allowed and such an activity registered, it no longer
        // holds.
        assertTrue(AppLockUtil.isNoOption(app))
        setUsageStats(AppOpsManager.MODE_ALLOWED)
        assertTrue(AppLockUtil.isAllowedUsageStats(app))
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Usage" } })
        assertFalse(AppLockUtil.isNoOption(app))
        // Refused overlay permission: a toast, the lock stays off.
        startAppLock()
        val shadow = shadowOf(activity)
        pressSwitch()
        // The overlay permission was never granted before this result arrives.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, 0, null)
        idle()
        assertEquals(app.getString(R.string.permission_grant2use), ShadowToast.getTextOfLatestToast())
        assertFalse(AppDataManager.appLockEnabled)
    }

    @Test
    fun setAndVerifyPasscodeThenChangeToPattern() {
        startAppLock()
        click(R.id.btnAppLockType)
        click(R.id.btnLockTypePasscode)
        // The decor view is searched, so the helpers find the pad or pattern in whichever fragment
        // is showing.
        val root = activity.window.decorView
        typePin(root, "1234")
        // A second entry that differs from the first is refused with a toast.
        typePin(root, "1299")
        assertEquals(app.getString(R.string.passcode_notify_doNotMatch), ShadowToast.getTextOfLatestToast())
        // Two more matching entries are needed before anything is saved, so the test expects a
        // mismatch to send the flow back to the first entry.
        typePin(root, "1234")
        typePin(root, "1234")
        assertEquals(PasswordType.PASSCODE, AppDataManager.getAppLockPasswordType())
        assertEquals("1234", AppDataManager.appLockPassword)
        assertEquals(R.id.appLockFragment, nav.currentDestination!!.id)
        // Changing it first verifies the passcode.
        click(R.id.btnAppLockType)
        // With a passcode saved, changing the type first opens passcode verification.
        assertEquals(R.id.passwordPasscodeFragment, nav.currentDestination!!.id)
        typePin(root, "0000")
        assertEquals(app.getString(R.string.passcode_notify_invalidPasscode), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.passwordPasscodeFragment, nav.currentDestination!!.id)
        typePin(root, "1234")
        click(R.id.btnLockTypePattern)
        // Dots 0, 1 and 2 are the top row; three dots are refused, and adding dot 5 (middle right)
        // makes the four needed.
        drawPattern(root, 0, 1, 2)
        assertEquals(app.getString(R.string.pattern_notify_atLeast4Dots), ShadowToast.getTextOfLatestToast())
        drawPattern(root, 0, 1, 2, 5)
        drawPattern(root, 0, 1, 2, 5)
        assertEquals(PasswordType.PATTERN, AppDataManager.getAppLockPasswordType())
        assertEquals(R.id.appLockFragment, nav.currentDestination!!.id)
        click(R.id.btnAppLockType)
        // Left column then bottom middle, which differs from the saved pattern.
        drawPattern(root, 0, 3, 6, 7)
        assertEquals(app.getString(R.string.pattern_notify_invalidPattern), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.passwordPatternFragment, nav.currentDestination!!.id)
        drawPattern(root, 0, 1, 2, 5)
        // A correct pattern leads to the type picker, not back to the app lock screen.
        assertEquals(R.id.passwordTypeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun applicationsListLocksAndUnlocksAnApp() {
        installLaunchable("com.example.mail")
        startAppLock()
        click(R.id.btnApplications)
        val list = activity.findViewById<RecyclerView>(R.id.lstApp)
        // The app list fills off the main thread, so this waits for one adapter item and one
        // laid-out row.
        await { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Label com.example.mail", row.findViewById<TextView>(R.id.txtAppName).text)
        // Each tap on the row flips the app's membership in appLockLockedApps.
        row.performClick()
        assertEquals(setOf("com.example.mail"), AppDataManager.appLockLockedApps)
        row.performClick()
        assertEquals(emptySet<String>(), AppDataManager.appLockLockedApps)
    }

    @Test
    fun themeChosenFromTheServerIsSavedAndShownByTheGate() {
        startAppLock()
        click(R.id.btnThemes)
        val list = activity.findViewById<RecyclerView>(R.id.lstTheme)
        // The test expects three themes from the server.
        await { list.childCount == 3 }
        list.getChildAt(1).performClick()
        idle()
        assertEquals("theme_pink", AppDataManager.appLockTheme!!.id)
        val marks = (0 until 3).map { list.getChildAt(it).findViewById<View>(R.id.imgThemeActive).visibility }
        // Only the chosen row shows its active mark.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), marks)
        AppDataManager.setAppLockPasswordType(PasswordType.PASSCODE)
        val gate = Robolectric.buildActivity(AppLockActivity::class.java).setup().get()
        // The first ImageView in the gate is taken as the theme background; its drawable loads
        // asynchronously, hence the wait.
        val background = views(gate.window.decorView).filterIsInstance<android.widget.ImageView>().first()
        await { background.drawable != null }
    }

    @Test
    fun lockedAppInFrontOpensTheGateOncePerChangeAndTheRightCodeClosesIt() {
        installLaunchable("com.example.mail")
        AppDataManager.appLockLockedApps = setOf("com.example.mail")
        AppDataManager.appLockPassword = "1234"
        AppDataManager.setAppLockPasswordType(PasswordType.PASSCODE)
        AppDataManager.appLockEnabled = true
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        var n = 0L // distinct, increasing times within the service's 10 s window
        // n keeps the event times distinct and increasing, so each new resume counts as the latest
        // foreground app.
        fun resume(pkg: String) = usage.addEvent(pkg, System.currentTimeMillis() - 100 + n++, UsageEvents.Event.ACTIVITY_RESUMED)
        val service = Robolectric.buildService(AppService::class.java).create().startCommand(0, 1)
        val shadowApp = shadowOf(app)
        // Drains every started activity and keeps only gate launches, so each call counts only the
        // gates started since the previous call.
        fun gates() = generateSequence { shadowApp.nextStartedActivity }.filter {
            it.component?.className == AppLockActivity::class.java.name }.toList()
        resume("com.example.mail")
        // Three seconds of looper time let the service poll and see the locked app in front.
        idle(3)
        val started = gates()
        assertEquals(1, started.size)
        resume("com.example.other")
        idle(2)
        // Another app in front starts no gate.
        assertEquals(0, gates().size)
        resume("com.example.mail")
        idle(2)
        // Coming back to the locked app starts the gate once more: one start for each change of
        // the foreground app, not one per poll.
        assertEquals(1, gates().size)
        // A destroyed service polls no more.
        service.destroy()
        resume("com.example.other")
        idle(2)
        resume("com.example.mail")
        idle(2)
        assertEquals(0, gates().size)

        // Built with the intent the service sent, so the gate knows which app it guards and shows
        // its label.
        val gate = Robolectric.buildActivity(AppLockActivity::class.java, started[0]).setup().get()
        val root = gate.window.decorView
        assertTrue(views(root).any { it is TextView && it.text == "Label com.example.mail" })
        typePin(root, "9999")
        assertEquals(app.getString(R.string.passcode_notify_invalidPasscode), ShadowToast.getTextOfLatestToast())
        // A wrong PIN leaves the gate open.
        assertFalse(gate.isFinishing)
        typePin(root, "1234")
        assertTrue(gate.isFinishing)
        // Back leaves to the home screen.
        val other = Robolectric.buildActivity(AppLockActivity::class.java, started[0]).setup().get()
        other.onBackPressedDispatcher.onBackPressed()
        // Leaving the gate with Back starts the home screen and finishes the gate.
        assertTrue(shadowOf(other).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(other.isFinishing)
    }

    @Test
    fun helpScreenOpensWithBothPlayers() {
        startAppLock()
        // Navigates straight to the help screen instead of through a button.
        nav.navigate(R.id.lockHelpFragment)
        idle()
        assertEquals(R.id.lockHelpFragment, nav.currentDestination!!.id)
        val help = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.last() as LockHelpFragment
        assertNotNull(help.binding.lockScreenPlayer.player)
        assertNotNull(help.binding.appLockPlayer.player)
        // The first ImageButton in the toolbar is its navigation button, which returns to the app
        // lock screen.
        views(help.binding.toolbar).filterIsInstance<ImageButton>().first().performClick()
        idle()
        assertEquals(R.id.appLockFragment, nav.currentDestination!!.id)
    }
}
