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

    private fun start(action: String? = null): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        action?.let { intent.action = it }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    @Test
    fun startOpensScreenLockHomeStartsServiceAndSchedulesAlarms() {
        val activity = start()
        assertEquals(R.id.faceIdHomeFragment, activity.nav.currentDestination!!.id)
        assertTrue(activity.binding.navView.menu.findItem(R.id.navScreenLock).isChecked)
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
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
        // The edge light shows over the edge lighting and jigsaw sections only.
        for ((item, destination, edge) in listOf(
            Triple(R.id.navLighting, R.id.edgeLightingFragment, View.VISIBLE),
            Triple(R.id.navAppLock, R.id.appLockFragment, View.GONE),
            Triple(R.id.navJigsaw, R.id.lightingJigsawFragment, View.VISIBLE),
            Triple(R.id.navScreenLock, R.id.faceIdHomeFragment, View.GONE),
        )) {
            drawer.openDrawer(GravityCompat.START)
            shadowOf(Looper.getMainLooper()).idle()
            val row = descendants(activity.binding.navView).filterIsInstance<MenuView.ItemView>()
                .single { it.itemData?.itemId == item }
            assertTrue((row as View).performClick())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(destination, activity.nav.currentDestination!!.id)
            assertTrue(activity.binding.navView.menu.findItem(item).isChecked)
            assertEquals(edge, activity.binding.vEdgeLight.visibility)
        }
    }

    @Test
    fun uncaughtExceptionIsAppendedToTheLog() {
        start()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("first"))
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("second"))
        val logs = App.instance.storage.exceptionLogs
        assertTrue(logs.startsWith("\r\n"))
        assertTrue(logs.indexOf("first") in 0 until logs.indexOf("second"))
    }

    private fun descendants(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else listOf(v)
}
