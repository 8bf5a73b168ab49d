/*
 * Checks MainActivity under Robolectric. Each test launches it through the package's launch
 * intent, sometimes with an action string, and drains the main looper. It then reads the
 * navigation controller of mainNavHostFragment, the checked item in the drawer menu, the shadow
 * application's started services and the shadow AlarmManager. One test instead wraps the default
 * uncaught-exception handler to see how the activity logs crashes and hands them on. The start,
 * nav and descendants helpers are shared by the tests.
 */
package com.zalvabex.faceidpro

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuView
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.zalvabex.faceidpro.service.AppService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the activity after setup() has taken it through create, start and resume. A null
     * action keeps the launcher intent's own action; otherwise the action string picks the section
     * the activity opens.
     */
    private fun start(action: String? = null): MainActivity {
        // The !! fails the test at once if the package declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        action?.let { intent.action = it }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The cast fails if the container holds any fragment other than a NavHostFragment.
     */
    private val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    @Test
    fun startOpensScreenLockHomeStartsServiceAndSchedulesAlarms() {
        val activity = start()
        assertEquals(R.id.faceIdHomeFragment, activity.nav.currentDestination!!.id)
        assertTrue(activity.binding.navView.menu.findItem(R.id.navScreenLock).isChecked)
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Intervals are reduced to a set, so alarm order and repeats do not matter. The set must
        // be exactly one day and 48 hours: two alarms with those intervals pass, but a third with
        // any other interval fails.
        assertEquals(setOf(AlarmManager.INTERVAL_DAY, 48 * AlarmManager.INTERVAL_HOUR), alarms.map { it.interval }.toSet())
    }

    @Test
    fun lightingAndAppLockActionsOpenTheirSections() {
        val lighting = start("intent_lighting")
        assertEquals(R.id.edgeLightingFragment, lighting.nav.currentDestination!!.id)
        assertTrue(lighting.binding.navView.menu.findItem(R.id.navLighting).isChecked)
        assertEquals(app.getString(R.string.edge_lighting), lighting.binding.toolbar.title)
        assertEquals(R.id.appLockFragment, start("intent_app_lock").nav.currentDestination!!.id)
        assertEquals(R.id.faceIdHomeFragment, start("intent_face_id").nav.currentDestination!!.id)
    }

    @Test
    fun drawerSwitchesBetweenTheFourSections() {
        val activity = start()
        val drawer = activity.binding.drawerLayout
        for ((item, destination) in listOf(
            R.id.navLighting to R.id.edgeLightingFragment,
            R.id.navAppLock to R.id.appLockFragment,
            R.id.navJigsaw to R.id.lightingJigsawFragment,
            R.id.navScreenLock to R.id.faceIdHomeFragment,
        )) {
            drawer.openDrawer(GravityCompat.START)
            shadowOf(Looper.getMainLooper()).idle()
            // Taps the drawer row as a view rather than calling the menu, so NavigationView's own
            // click path runs. single fails if no row, or more than one, carries the item id.
            val row = descendants(activity.binding.navView).filterIsInstance<MenuView.ItemView>()
                .single { it.itemData?.itemId == item }
            assertTrue((row as View).performClick())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(destination, activity.nav.currentDestination!!.id)
            assertTrue(activity.binding.navView.menu.findItem(item).isChecked)
            // The edge light shows in every section, around the screen rather than over it.
            val edge = activity.binding.vEdgeLight
            val content = activity.binding.toolbar.parent as View
            assertTrue(edge.isShown)
            // The content view's padded box must sit 24 pixels in from each edge of the edge
            // light. For an edge view of 1080 by 1920, the expected box is 24, 24, 1056, 1896.
            assertEquals(listOf(24, 24, edge.width - 24, edge.height - 24), content.run { listOf(left + paddingLeft, top + paddingTop, right - paddingRight, bottom - paddingBottom) })
        }
    }

    @Test
    fun uncaughtExceptionIsAppendedToTheLogAndHandedOn() {
        val handedOn = mutableListOf<String?>()
        // The recording handler is installed before the activity is built. The handler the
        // activity sets up therefore finds it as the previous default and forwards each exception
        // to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e.message }
        val raise = { message: String -> Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException(message)) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        raise("first")
        raise("second")
        val logs = App.instance.storage.exceptionLogs
        assertTrue(logs.startsWith("\r\n"))
        // indexOf gives -1 for a missing message, so this holds only if both were logged and first
        // comes before second.
        assertTrue(logs.indexOf("first") in 0 until logs.indexOf("second"))
        assertEquals(listOf("first", "second"), handedOn)
        controller.recreate()
        raise("only-once")
        // Splitting on the message and subtracting one counts its occurrences. One entry gives two
        // pieces and so 1; if the recreated activity installed its handler a second time, the
        // message would be logged twice and give 2.
        assertEquals(1, App.instance.storage.exceptionLogs.split("only-once").size - 1)
        assertEquals(listOf("first", "second", "only-once"), handedOn)
    }

    /**
     * Depth-first list of the view and all its descendants, with parents before children.
     */
    private fun descendants(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else listOf(v)
}
