package com.zalvabex.faceidpro.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import camera.FaceCamera
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.andrognito.pinlockview.IndicatorDots
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.extension.visibleOrGone
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * The lock screen shown over everything by AppService while the screen lock is on: the chosen
 * wallpaper behind the passcode or pattern view of the stored mode. The stored password, or a
 * face matched while the screen is on, unlocks it.
 */
class LockScreenView(context: Context) : FrameLayout(context) {

    val lockScreenLifecycleOwner = LockScreenLifecycleOwner()

    private var onScreenUnLockListener: (() -> Unit)? = null
    private val faceCamera = FaceCamera()
    private val isPattern = AppDataManager.passwordMode == PasswordMode.PATTERN
    private val txtMessage: TextView
    private val lockViewPasscode: PinLockView
    private val lockViewPattern: PatternLockView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lock_screen, this, true)
        txtMessage = ViewCompat.requireViewById(this, R.id.txtMessage)
        lockViewPasscode = ViewCompat.requireViewById(this, R.id.lockViewPasscode)
        lockViewPattern = ViewCompat.requireViewById(this, R.id.lockViewPattern)
        initializeViews()
        registerListeners()
    }

    private fun initializeViews() {
        val wallpaper = App.instance.storage.getInt("lock_screen_wallpaper", 0)
        if (wallpaper != 0) ViewCompat.requireViewById<ImageView>(this, R.id.imgWallpaper).setImageResource(wallpaper)

        val indicator = ViewCompat.requireViewById<IndicatorDots>(this, R.id.lockViewPasscodeIndicator)
        lockViewPasscode.attachIndicatorDots(indicator)
        indicator.visibleOrGone(!isPattern)
        lockViewPasscode.visibleOrGone(!isPattern)
        lockViewPattern.visibleOrGone(isPattern)
        txtMessage.setText(if (isPattern) R.string.pattern_hint_verifyPattern else R.string.passcode_hint_verifyPasscode)
    }

    private fun registerListeners() {
        lockViewPasscode.setPinLockListener(object : PinLockListener {
            override fun onComplete(pin: String) {
                lockViewPasscode.resetPinLockView()
                checkPassword(pin, R.string.passcode_notify_invalidPasscode)
            }

            override fun onEmpty() {}

            override fun onPinChange(pinLength: Int, intermediatePin: String) {}
        })
        lockViewPattern.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {}

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {}

            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                if (!checkPassword(PatternLockUtils.patternToString(lockViewPattern, pattern), R.string.pattern_notify_invalidPattern)) {
                    lockViewPattern.setViewMode(PatternLockView.PatternViewMode.WRONG)
                }
            }

            override fun onCleared() {}
        })
        // The camera runs only while the screen is on.
        lockScreenLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) faceCamera.stop()
        })
    }

    /**
     * Only the stored password unlocks; a wrong one shows [errorResId].
     */
    private fun checkPassword(value: String, errorResId: Int): Boolean {
        val isRight = value == AppDataManager.password
        if (isRight) unlock() else txtMessage.setText(errorResId)
        return isRight
    }

    private fun unlock() {
        faceCamera.stop()
        onScreenUnLockListener?.invoke()
    }

    /**
     * Matches the face through the camera while the overlay is resumed, Face ID is on and the camera
     * is allowed; the first match unlocks.
     */
    fun startCamera() {
        if (!lockScreenLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (!AppDataManager.faceId || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) return
        faceCamera.start { if (it) unlock() }
    }

    /**
     * [l] runs once the user has unlocked the screen.
     */
    fun setOnScreenUnLockListener(l: () -> Unit) {
        onScreenUnLockListener = l
    }
}
