package com.zalvabex.faceidpro.faceidpro.viewmodel

import com.zalvabex.faceidpro.base.BaseViewModel
import com.zalvabex.faceidpro.dto.AppRelateDto
import com.zalvabex.faceidpro.manager.AppDataManager

class HomeViewModel : BaseViewModel() {

    /**
     * Related apps shown in the store dialog.
     */
    val appLists = mutableListOf<AppRelateDto>()

    /**
     * Back presses on the home screen.
     */
    var backCount = 0

    /**
     * Refills appLists from the stored app detail.
     */
    fun getApps() {
        appLists.clear()
        appLists.addAll(AppDataManager.appDetail?.appRelate.orEmpty())
    }
}
