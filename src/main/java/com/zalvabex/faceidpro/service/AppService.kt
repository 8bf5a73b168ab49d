/*
 * Runs a long-lived foreground service that overlays a face-unlock lock screen when the screen
 * turns off or on, and polls usage events each second to open a password screen when a locked app
 * comes to the front. It also posts a reminder notification and a new-wallpaper notification.
 * Screen broadcasts go to an inner receiver that adds and removes one overlay view, with
 * isLockingScreen guarding against a second view. onStartCommand turns app-lock polling on or off
 * whenever AppDataManager.appLockEnabled changes, then picks a task from the intent action. The
 * companion start and update methods are the entry points that send these intents.
 */
package com.zalvabex.faceidpro.service

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.WallpaperManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.BuildConfig
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.Either
import com.zalvabex.faceidpro.data.repository.WallpaperRepository
import com.zalvabex.faceidpro.extension.isServiceRunning
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.receiver.AppReceiver
import com.zalvabex.faceidpro.smartlock.AppLockActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.KeyguardUtil
import com.zalvabex.faceidpro.widget.LockScreenView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class AppService : Service(), CoroutineScope {

    /**
     * Coroutines launched from this service run on the main thread, so hideLockScreenView and
     * notifyNewWallpaper can touch views and fields directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    private lateinit var screenStateReceiver: ScreenStateReceiver
    private lateinit var windowManager: WindowManager
    private lateinit var usageStatsManager: UsageStatsManager
    /**
     * Marked for Hilt injection, but onCreate overwrites it with the instance held by App.
     */
    @Inject lateinit var wallpaperRepository: WallpaperRepository

    /**
     * Non-null only while the overlay is attached; showLockScreenView sets it and
     * hideLockScreenView clears it.
     */
    private var lockScreenView: LockScreenView? = null
    /**
     * True from the moment the overlay is added until it is removed; it stops a second
     * LockScreenView from being added.
     */
    private var isLockingScreen = false
    /**
     * Mirrors the last AppDataManager.appLockEnabled value seen in onStartCommand, so the polling
     * runnable is only posted or removed when that setting changes.
     */
    private var isAppLockServiceRunning = false
    private var isServiceRunning = false

    private val channelId: String by lazy { packageName }
    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }

    private val handler = Handler(Looper.getMainLooper())

    // Polls the foreground app every second and shows the lock screen when a locked app comes to front
    private val appLockRunnable = object : Runnable {
        // The app seen on the previous tick; a lock only fires when this differs from recentApp.
        var previousApp: String = ""
        // Keeps its value when no app was resumed in the window or when this app itself is in
        // front, so returning from AppLockActivity to the same locked app does not lock it again.
        var recentApp: String = ""
        override fun run() {
            previousApp = recentApp
            val foregroundApp = getForegroundApp()
            if (foregroundApp != null && foregroundApp != BuildConfig.APPLICATION_ID) {
                recentApp = foregroundApp
            }

            // Example: recentApp "a", then a locked app "b" is resumed, so recentApp becomes "b"
            // and differs from previousApp "a", and the lock screen opens once. On the next tick
            // both are "b", so it does not open again.
            if (recentApp != previousApp && AppDataManager.appLockLockedApps.contains(recentApp)){
                startLockPasswordScreen(recentApp)
            }

            previousApp = recentApp
            // Reschedules itself, so the loop runs until removeCallbacks is called in
            // onStartCommand or onDestroy.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        wallpaperRepository = App.instance.wallpaperRepository
        usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        isServiceRunning = true
        isLockingScreen = false

        // Turns the keyguard off while the service lives, and onDestroy turns it back on; the
        // overlay stands in for it.
        KeyguardUtil.disableKeyguard(this)
        registerBroadcastReceiver()
        // Calls startForeground right away, since a service started with startForegroundService
        // must do so soon after starting.
        showNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The runnable is removed before it may be posted again, so a change never leaves two
        // polling loops running.
        if (isAppLockServiceRunning != AppDataManager.appLockEnabled){
            isAppLockServiceRunning = AppDataManager.appLockEnabled
            handler.removeCallbacks(appLockRunnable)
            if (isAppLockServiceRunning) handler.post(appLockRunnable)
        }

        // A null intent skips the switch. Any action other than the two named ones, including
        // none, rebuilds the ongoing notification so its icons match the current settings.
        intent?.let {
            when (it.action){
                ACTION_REMIND_USE_APP -> remindOpenApp()
                ACTION_NEW_WALLPAPER -> notifyNewWallpaper()
                else -> showNotification()
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // passes a null intent.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Schedule a restart of the service shortly after the task is removed
        val restartServiceIntent = Intent(applicationContext, AppService::class.java).apply {
            // An explicit package limits the restart intent to this app.
            setPackage(packageName)
        }
        // Request code 1 with FLAG_ONE_SHOT gives one restart that can be sent only once.
        // ELAPSED_REALTIME does not wake the device, so the alarm fires about 1000 ms later or at
        // the next wake.
        val restartServicePendingIntent = PendingIntent.getService(
            this, 1, restartServiceIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        (applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            restartServicePendingIntent)
        isServiceRunning = false
        isAppLockServiceRunning = false
    }

    override fun onDestroy() {
        KeyguardUtil.enableKeyguard(this)
        // Undoes registerBroadcastReceiver from onCreate; screenStateReceiver is always set by
        // then.
        unregisterReceiver(screenStateReceiver)
        handler.removeCallbacks(appLockRunnable)
        // The removal runs in a coroutine, so it may finish after super.onDestroy has returned.
        hideLockScreenView()
        super.onDestroy()
        isServiceRunning = false
        isAppLockServiceRunning = false
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }
        screenStateReceiver = ScreenStateReceiver()
        // Screen on and off broadcasts can only be received through a receiver registered at
        // runtime like this one.
        registerReceiver(screenStateReceiver, intentFilter)
    }

    private inner class ScreenStateReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                Intent.ACTION_SCREEN_ON -> {
                    // A view missed at screen off, for example because lockScreen was off then, is
                    // created here, and then its lifecycle and camera are started.
                    if (lockScreenView == null) showLockScreenView()
                    lockScreenView?.let {
                        it.lockScreenLifecycleOwner.start()
                        it.startCamera()
                    }
                }
                // Adds the overlay when the screen goes off. If it is already shown,
                // showLockScreenView only stops its lifecycle owner.
                Intent.ACTION_SCREEN_OFF -> showLockScreenView()
            }
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions the builder ignores
        // channelId.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channelName = getString(R.string.app_name)
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        // VISIBILITY_PUBLIC shows the full notification content on the lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
    }

    private fun showNotification() {
        createNotificationChannel()
        val notificationView = RemoteViews(packageName, R.layout.view_notification)
        bindViewFaceId(notificationView)
        bindAppLock(notificationView)

        // Attaches click handlers to the same RemoteViews that was bound above, before the builder
        // uses it.
        createPendingIntent(notificationView)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.avatar_origin)
            .setContent(notificationView)
            .setCustomContentView(notificationView)
            .setCustomBigContentView(notificationView)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSilent(true)
            .setOngoing(true)

        // Reusing FACE_ID_NOTIFICATION_ID replaces the existing ongoing notification, so repeated
        // calls refresh the icons in place.
        startForeground(FACE_ID_NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun createPendingIntent(notificationView: RemoteViews) {
        val intentFaceId = Intent(this, MainActivity::class.java).apply {
            action = "intent_face_id"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // All three activity PendingIntents use request code 0, but their intent actions differ,
        // so the system keeps them as separate entries and does not overwrite one with another.
        val pendingIntentFaceId = createImmutablePendingIntent(this, 0, intentFaceId, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationView.setOnClickPendingIntent(R.id.btnFaceId, pendingIntentFaceId)

        val intentAppLock = Intent(this, MainActivity::class.java).apply {
            action = "intent_app_lock"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntentAppLock = createImmutablePendingIntent(this, 0, intentAppLock, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationView.setOnClickPendingIntent(R.id.btnAppLock, pendingIntentAppLock)

        val intentLighting = Intent(this, MainActivity::class.java).apply {
            action = "intent_lighting"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntentLighting = createImmutablePendingIntent(this, 0, intentLighting, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationView.setOnClickPendingIntent(R.id.btnLighting, pendingIntentLighting)

        // An explicit broadcast to AppReceiver; it is handled there and does not open an activity.
        val intentFlash = Intent(this, AppReceiver::class.java).apply {
            action = "intent_flash"
        }

        val pendingIntentFlash = PendingIntent.getBroadcast(this, 0,
            intentFlash, PendingIntent.FLAG_IMMUTABLE)
        notificationView.setOnClickPendingIntent(R.id.btnFlash, pendingIntentFlash)
    }

    private fun bindViewFaceId(notificationView: RemoteViews){
        // Shows the on or off icon from AppDataManager.lockScreen, the same flag that decides
        // whether showLockScreenView does anything.
        val drawable = if (AppDataManager.lockScreen) R.drawable.ic_face_id
            else R.drawable.ic_face_id_off
        notificationView.setImageViewResource(R.id.imgFaceId, drawable)
    }

    private fun bindAppLock(notificationView: RemoteViews){
        val drawable = if (AppDataManager.appLockEnabled) R.drawable.ic_lock
            else R.drawable.ic_app_lock_off
        notificationView.setImageViewResource(R.id.imgAppLock, drawable)
    }

    private fun notify(notificationId: Int, intent: Intent, content: String) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent replaces
        // the extras of the earlier PendingIntent.
        val pendingIntent = createImmutablePendingIntent(this, 0, intent)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.avatar_origin)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // On API 33 and later the notification is skipped without any message when
        // POST_NOTIFICATIONS has not been granted; below that it is always posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(notificationId, notificationBuilder.build())
            }
        } else {
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

    // Package of the last app resumed within the past 10 seconds
    private fun getForegroundApp(): String? {
        val endTime = System.currentTimeMillis()
        // Looks back 10,000 ms. The last ACTIVITY_RESUMED event in that window is the result, and
        // null means no activity was resumed.
        val beginTime = endTime - 10000
        var result: String? = null
        val event = UsageEvents.Event()
        val usageEvents = usageStatsManager.queryEvents(beginTime, endTime)
        while (usageEvents.hasNextEvent()) {
            // Reuses one Event object for every getNextEvent call, so only its fields are read,
            // inside the loop.
            usageEvents.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                result = event.packageName
            }
        }
        return result
    }

    private fun startLockPasswordScreen(appPackageName: String) {
        val intent = Intent(this, AppLockActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context. The locked package
            // goes in the "data" extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("data", appPackageName)
        }
        startActivity(intent)
    }

    private fun showLockScreenView() {
        // Does nothing while the face lock setting is off.
        if (!AppDataManager.lockScreen) return
        // Entered when the screen goes off with the overlay already shown; it stops the view's
        // lifecycle and keeps the same view.
        if (isLockingScreen) {
            lockScreenView!!.lockScreenLifecycleOwner.stop()
            return
        }
        isLockingScreen = true
        lockScreenView = LockScreenView(this)

        // A successful unlock removes the overlay through hideLockScreenView.
        lockScreenView?.setOnScreenUnLockListener { hideLockScreenView() }
        val lockParams = WindowManager.LayoutParams().apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
            // TYPE_APPLICATION_OVERLAY is required from API 26 for overlays added by apps; older
            // versions use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Each later line ORs in another flag so none of the earlier ones are lost.
            flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            flags = flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            format = PixelFormat.TRANSPARENT
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Set on each show; hideLockScreenView uses this field and only runs its removal once
        // isLockingScreen is true, which happens after a show.
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.addView(lockScreenView, lockParams)
        // The lifecycle owner is created only after the view is attached; it is later started on
        // screen on and destroyed on hide.
        lockScreenView?.lockScreenLifecycleOwner?.create()
    }

    private fun hideLockScreenView(){
        launch {
            // The flag check makes extra hide calls, such as an unlock followed by onDestroy, do
            // nothing after the first.
            if (isLockingScreen) {
                isLockingScreen = false
                // removeViewImmediate detaches the view at once, before its lifecycle owner is
                // destroyed and the reference is dropped.
                windowManager.removeViewImmediate(lockScreenView)
                lockScreenView?.lockScreenLifecycleOwner?.destroy()
                lockScreenView = null
            }
        }
    }

    private fun notifyNewWallpaper() {
        launch {
            // Only a successful fetch posts a notification; any other result of getWallpapers is
            // ignored.
            when(wallpaperRepository.getWallpapers()){
                is Either.Value -> {
                    val isWallpaperServiceRunning = applicationContext.isServiceRunning(AppWallpaperService::class.java)
                    // If the live wallpaper service already runs, the notification gets a button
                    // that broadcasts a change request. Otherwise, tapping it opens the system
                    // live-wallpaper picker with AppWallpaperService preselected, and
                    // wallpaperPreview marks that path.
                    val pendingIntent = if (isWallpaperServiceRunning){
                        wallpaperRepository.wallpaperPreview = false
                        val intent = Intent(BroadcastAction.CHANGE_NEW_WALLPAPER.value)
                        PendingIntent.getBroadcast(this@AppService, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    } else {
                        wallpaperRepository.wallpaperPreview = true
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
                            putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                ComponentName(this@AppService, AppWallpaperService::class.java)
                            )
                        }
                        createImmutablePendingIntent(this@AppService, 0, intent)
                    }

                    // submit() starts loading the image, and the blocking get() below runs on the
                    // IO dispatcher so the main thread is not blocked.
                    val wallpaperFutureTarget = Glide.with(this@AppService).asBitmap()
                        .load(wallpaperRepository.wallpaperUrl).submit()

                    val notificationBuilder = NotificationCompat
                        .Builder(this@AppService, channelId)
                        .setSmallIcon(R.drawable.avatar_origin)
                        .setContentText(getString(R.string.try_new_wallpaper))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)

                    try {
                        withContext(Dispatchers.IO) { wallpaperFutureTarget.get() }
                            .also {
                                notificationBuilder.setLargeIcon(it)
                                    .setStyle(
                                        NotificationCompat.BigPictureStyle()
                                            .bigPicture(it).bigLargeIcon(null as Bitmap?)
                                    )
                            }
                    } catch (e : Exception){
                        // If the image fails to load, the notification is still posted, only
                        // without a picture.
                        e.printStackTrace()
                    }


                    if (isWallpaperServiceRunning){
                        notificationBuilder.addAction(
                            0,
                            getString(R.string.set_wallpaper),
                            pendingIntent
                        )
                    }else{
                        notificationBuilder.setContentIntent(pendingIntent)
                    }

                    val notification = notificationBuilder.build()

                    // Clearing the future target frees Glide's resources for it after the bitmap
                    // has been passed to the builder.
                    Glide.with(this@AppService).clear(wallpaperFutureTarget)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            notificationManager.notify(NEW_WALLPAPER_NOTIFICATION_ID, notification)
                        }
                    } else {
                        notificationManager.notify(NEW_WALLPAPER_NOTIFICATION_ID, notification)
                    }
                }
                else -> {}
            }
        }
    }

    private fun remindOpenApp(){
        val lastTimeOpenApp = AppDataManager.lastTimeOpenApp
        // FORTY_EIGHT_HOURS is 1000 × 60 × 60 × 48 = 172,800,000 ms, which fits in Int. The
        // reminder is posted only if more time than that has passed since lastTimeOpenApp.
        if (System.currentTimeMillis() - lastTimeOpenApp > FORTY_EIGHT_HOURS) {
            val intent = Intent(this, MainActivity::class.java)
            val message = getString(R.string.notify_remind_open_app)
            notify(OPEN_APP_NOTIFICATION_ID, intent, message)
        }
    }

    private fun createImmutablePendingIntent(
        context: Context, requestCode: Int, intent: Intent,
        pendingFlag: Int? = null
    ): PendingIntent {
        // From API 31 a mutability flag is required, so FLAG_IMMUTABLE is added; older versions
        // get only the given flag, or FLAG_UPDATE_CURRENT by default.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.getActivity(
                context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE or (pendingFlag ?: PendingIntent.FLAG_UPDATE_CURRENT))
        else PendingIntent.getActivity(
            context, requestCode, intent,
            pendingFlag ?: PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /**
         * The three notification IDs differ, so the ongoing, wallpaper and reminder notifications
         * never replace each other.
         */
        private const val FACE_ID_NOTIFICATION_ID = 1001
        private const val NEW_WALLPAPER_NOTIFICATION_ID = 1002
        private const val OPEN_APP_NOTIFICATION_ID = 1003
        private const val ACTION_REMIND_USE_APP = "intent_remind_use_app"
        private const val ACTION_NEW_WALLPAPER = "intent_new_wallpaper"

        private const val FORTY_EIGHT_HOURS = 1000 * 60 * 60 * 48

        fun start(context: Context){
            // Does nothing if the service is already running, so its running state is left
            // untouched.
            if (!context.isServiceRunning(AppService::class.java)) {
                val intent = Intent(context, AppService::class.java)
                // On API 26 to 30 it always starts as a foreground service. On 31 and later it
                // does so only while the app is in the foreground, and otherwise uses
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || App.instance.isAppOnForeground())) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }

        fun update(context: Context){
            // Unlike start, it always sends an intent. With no action, onStartCommand rechecks app
            // lock and rebuilds the ongoing notification.
            val intent = Intent(context, AppService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
