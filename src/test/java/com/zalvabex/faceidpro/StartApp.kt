/*
 * Launches the app once and records what its first screen shows, for inspection rather than
 * checks. The server URL property is set before the activity is built, and the launcher intent may
 * take an action from a system property. The looper then runs for a fixed time. Finally the
 * visible texts are gathered depth-first and the decor view is drawn into a bitmap. Native
 * graphics mode and the fixed dp size give real drawing on a phone-sized screen.
 */
package com.zalvabex.faceidpro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File

/**
 * The app's start under Robolectric (not a test; run with -Dtest=StartApp [-Dstart.action=...]):
 * starts the stand-in server, launches the manifest's launcher activity, lets it settle, prints the
 * visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        System.setProperty(App.BASE_URL_PROPERTY, StandInServer.start().baseUrl)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A blank or missing start.action keeps the launcher intent's own action.
        System.getProperty("start.action")?.takeIf { it.isNotBlank() }?.let { launch.action = it }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<MainActivity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Five idles of 500 ms give 2.5 s of looper time for delayed UI work.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
        val root = activity.window.decorView
        println("Visible texts:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    /**
     * A hidden view drops its whole subtree. A ViewGroup contributes only its children's texts,
     * and only non-blank TextView texts are listed.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
