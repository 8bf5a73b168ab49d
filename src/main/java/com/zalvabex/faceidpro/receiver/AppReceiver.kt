package com.zalvabex.faceidpro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.zalvabex.faceidpro.App

/**
 * Handles the flashlight button of the AppService notification.
 */
class AppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_FLASH) toggleFlashlight(context)
    }

    /**
     * Turns the torch of the first camera with a flash on or off, and keeps the new state in
     * Storage.flashlightStatus. Without such a camera nothing changes.
     */
    private fun toggleFlashlight(context: Context) {
        val storage = App.instance.storage
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraId = cameraManager.cameraIdList.firstOrNull {
                cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            } ?: return
            val enable = !storage.flashlightStatus
            cameraManager.setTorchMode(cameraId, enable)
            storage.flashlightStatus = enable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val ACTION_FLASH = "intent_flash"
    }
}
