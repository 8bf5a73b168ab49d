/*
 * Maps a requested view model class to a new instance and fills its Gson and Storage from App's
 * single instances. Four classes are built by their generated _Factory from providers.
 * MainViewModel, HomeViewModel and WallpaperViewModel are constructed directly and then passed to
 * BaseViewModel_MembersInjector. The providers work only after App.onCreate has set App.instance.
 */
package com.zalvabex.faceidpro.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.MainViewModel
import com.zalvabex.faceidpro.data.local.AppDatabase
import com.zalvabex.faceidpro.edgelighting.home.EdgeLightingViewModel
import com.zalvabex.faceidpro.edgelighting.home.EdgeLightingViewModel_Factory
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawGamePlayerViewModel
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawGamePlayerViewModel_Factory
import com.zalvabex.faceidpro.edgelighting.jigsaw.LightingJigsawViewModel
import com.zalvabex.faceidpro.edgelighting.jigsaw.LightingJigsawViewModel_Factory
import com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionViewModel
import com.zalvabex.faceidpro.edgelighting.subscription.SubscriptionViewModel_Factory
import com.zalvabex.faceidpro.faceidpro.viewmodel.HomeViewModel
import com.zalvabex.faceidpro.faceidpro.viewmodel.WallpaperViewModel
import javax.inject.Provider

/**
 * Creates every view model of the app with the single instances of App.
 */
object AppViewModelFactory : ViewModelProvider.Factory {

    /**
     * Each provider reads App.instance on every get, not when this object is created, so touching
     * the factory early does no harm; storage and database are still created lazily by App.
     */
    private val gsonProvider = Provider<Gson> { App.instance.gson }
    private val storageProvider = Provider<Storage> { App.instance.storage }
    private val databaseProvider = Provider<AppDatabase> { App.instance.database }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching is by exact class, so a subclass of a listed view model falls to the else
        // branch and throws.
        val viewModel: ViewModel = when (modelClass) {
            EdgeLightingViewModel::class.java ->
                EdgeLightingViewModel_Factory.create(gsonProvider, storageProvider, databaseProvider).get()
            JigsawGamePlayerViewModel::class.java ->
                JigsawGamePlayerViewModel_Factory.create(gsonProvider, storageProvider).get()
            LightingJigsawViewModel::class.java ->
                LightingJigsawViewModel_Factory.create(gsonProvider, storageProvider).get()
            SubscriptionViewModel::class.java ->
                SubscriptionViewModel_Factory.create(gsonProvider, storageProvider).get()
            MainViewModel::class.java -> inject(MainViewModel())
            HomeViewModel::class.java -> inject(HomeViewModel())
            WallpaperViewModel::class.java -> inject(WallpaperViewModel())
            else -> throw IllegalArgumentException("Unknown view model class: ${modelClass.name}")
        }
        return viewModel as T
    }

    /**
     * BaseViewModel's gson and appPreManager are lateinit, so this must run before the view model
     * is handed out, or the first read of either throws UninitializedPropertyAccessException.
     */
    private fun <VM : BaseViewModel> inject(viewModel: VM): VM {
        BaseViewModel_MembersInjector.create(gsonProvider, storageProvider).injectMembers(viewModel)
        return viewModel
    }
}
