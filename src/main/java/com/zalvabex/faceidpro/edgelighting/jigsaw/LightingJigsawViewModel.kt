/*
 * Reads and writes app preferences through BaseViewModel's appPreManager, covering the
 * display-over-other-apps flag, the edge background image and the active magical live wallpaper
 * id.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import com.zalvabex.faceidpro.base.BaseViewModel
import javax.inject.Inject

class LightingJigsawViewModel @Inject constructor() : BaseViewModel() {

    fun isUserSettingDisplayOverOtherApp(): Boolean {
        return appPreManager.isUserSettingDisplayOverOtherApp
    }

    fun setUserSettingDisplayOverOtherApp(isOn: Boolean) {
        appPreManager.isUserSettingDisplayOverOtherApp = isOn
    }

    fun clearActiveMagicalLiveWallpaperId() {
        // This clears the id by storing an empty string under the key rather than removing the
        // key.
        appPreManager.setString("active_magical_live_id", "")
    }

    fun saveBackgroundImage(value: String?) {
        appPreManager.edgeBackgroundImage = value
    }
}
