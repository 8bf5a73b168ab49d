package com.zalvabex.faceidpro

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zalvabex.faceidpro.base.BaseViewModel
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.model.AppDataAds
import com.zalvabex.faceidpro.model.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : BaseViewModel() {

    /**
     * Fetches the app detail on first access. On success the detail and its ad settings are
     * stored in AppDataManager and true is posted; on any failure false is posted.
     */
    val appDetail: LiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also { result ->
            viewModelScope.launch {
                try {
                    val detail = App.instance.service.getAppDetail()
                    AppDataManager.appDetail = detail
                    AppDataManager.appDataAds = AppDataAds(
                        adMobBanner = detail.adMobBanner,
                        adMobInter = detail.adMobInter,
                        adMobNative = detail.adMobNative,
                        adMobOpenApp = detail.adMobOpenApp,
                        isAdmob = detail.isAdmob,
                        isAdmobHideAds = detail.isAdmobHideAds
                    )
                    result.postValue(true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    result.postValue(false)
                }
            }
        }
    }

    suspend fun getResources(): Resource? = loadResource(App.context, gson)

    fun saveScreenSize(width: Int, height: Int) {
        appPreManager.screenWidth = width
        appPreManager.screenHeight = height
    }

    fun getExceptionLogs(): String? = appPreManager.exceptionLogs

    fun setExceptionLogs(logs: String) {
        appPreManager.exceptionLogs = logs
    }

    /**
     * The saved edge lighting background image, or null.
     */
    fun getBgPath(): String? = appPreManager.edgeBackgroundImage

    companion object {
        @Volatile
        private var resource: Resource? = null

        /**
         * Parses the bundled catalogue R.raw.resources on Dispatchers.IO once per process; later
         * calls return the same Resource. Null when it cannot be read.
         */
        suspend fun loadResource(context: Context, gson: Gson): Resource? {
            resource?.let { return it }
            return withContext(Dispatchers.IO) {
                try {
                    context.resources.openRawResource(R.raw.resources).bufferedReader().use {
                        gson.fromJson(it, Resource::class.java)
                    }
                } catch (e: Exception) {
                    null
                }
            }?.also { resource = it }
        }
    }
}
