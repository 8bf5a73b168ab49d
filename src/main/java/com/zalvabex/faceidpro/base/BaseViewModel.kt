package com.zalvabex.faceidpro.base

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject

/**
 * gson and appPreManager are set right after construction by BaseViewModel_MembersInjector
 * (through AppViewModelFactory), so constructors must not read them.
 */
abstract class BaseViewModel : ViewModel() {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var appPreManager: Storage

    private val loadingState = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * Loading on/off requests; BaseFragment shows or hides its loading dialog from them.
     */
    val isLoading: SharedFlow<Boolean> = loadingState.asSharedFlow()

    suspend fun emitLoadingState(isLoading: Boolean) {
        loadingState.emit(isLoading)
    }
}
