package com.zalvabex.faceidpro

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.zalvabex.faceidpro.base.Storage
import com.zalvabex.faceidpro.data.local.AppDatabase
import com.zalvabex.faceidpro.data.local.AppPreManager
import com.zalvabex.faceidpro.data.repository.WallpaperRepository
import com.zalvabex.faceidpro.util.Constant
import com.zalvabex.faceidpro.webservice.Service
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the app-wide single instances. Each is made on first use, so the server base URL
 * (system property "faceidpro.baseUrl", default Constant.BASE_URL) is read when the service is
 * first needed.
 */
class App : Application() {

    val gson: Gson = Gson()

    val storage: Storage by lazy { AppPreManager(this, gson) }

    val database: AppDatabase by lazy { AppDatabase(this) }

    val service: Service by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Service::class.java)
    }

    private val baseUrl: String get() = System.getProperty(BASE_URL_PROPERTY, Constant.BASE_URL)

    /** The lock themes address on the same server, for Service.getThemes. */
    val themesUrl: String get() = baseUrl + "vx/api/core/getData?data=WPTheme"

    val wallpaperRepository: WallpaperRepository by lazy { WallpaperRepository(service, storage) }

    override fun onCreate() {
        instance = this
        context = applicationContext
        super.onCreate()
    }

    /**
     * True while this app's process is reported as running in the foreground.
     */
    fun isAppOnForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "faceidpro.baseUrl"

        lateinit var instance: App
        lateinit var context: Context
    }
}
