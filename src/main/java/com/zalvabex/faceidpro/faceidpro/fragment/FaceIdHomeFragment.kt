/*
 * Runs the home settings screen, which turns the lock screen, face ID and password protection on
 * and off through flags held in AppDataManager. Each change to those flags is followed by
 * AppService.update with the current context. onResume calls bindViews, so the switch and button
 * visibility are rebuilt from the flags whenever the screen comes back into view. Password checks
 * open a separate screen whose outcome returns through onFragmentResult. Back presses alternate
 * between a store dialog and the default handling.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.ViewModelBaseFragment
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.databinding.FragmentHomeBinding
import com.zalvabex.faceidpro.extension.createViewModel
import com.zalvabex.faceidpro.extension.setOnSingleClickListener
import com.zalvabex.faceidpro.extension.showToastError
import com.zalvabex.faceidpro.extension.visibleOrGone
import com.zalvabex.faceidpro.faceidpro.viewmodel.HomeViewModel
import com.zalvabex.faceidpro.manager.AdMobManager
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.service.AppService
import com.zalvabex.faceidpro.util.AppPermissionUtil

/**
 * Backed by HomeViewModel, which holds the loaded app list and the back press counter.
 */
class FaceIdHomeFragment : ViewModelBaseFragment<FragmentHomeBinding, HomeViewModel>(FragmentHomeBinding::inflate) {

    override fun initializeViews() {
        // Consumes only move events, so the switch cannot be dragged to a new state; taps still
        // reach onClick, which sets the checked state itself.
        binding.swtLockScreen.setOnTouchListener { _, event -> event.actionMasked == MotionEvent.ACTION_MOVE }

        val mainActivity = requireActivity() as MainActivity

        mainActivity.setupToolbar(custom = true, title = null)
        mainActivity.setSupportActionBar(binding.toolbar)

        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
    }

    override fun registerListeners() {
        binding.apply {
            // The lock-screen switch and the two screen buttons share the onClick dispatcher; both
            // face ID buttons share one handler because bindViews shows only one of them at a
            // time.
            setOnClickListener(swtLockScreen)
            btnSetupPass.setOnSingleClickListener { handleClickPasswordProtection() }
            btnChangePass.setOnSingleClickListener { openPasswordVerificationScreen() }
            btnResetFaceId.setOnSingleClickListener { handleClickFaceId() }
            btnTrainingFaceId.setOnSingleClickListener { handleClickFaceId() }
            setOnClickListener(btnWallpaperScreen)
            setOnClickListener(btnSystemLockScreen)
        }
    }

    override fun initializeData() {
        viewModel.getApps()
        // The banner is set up only when ad data has already been loaded.
        if(AppDataManager.appDataAds != null) {
            initializeBannerAd()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.swtLockScreen -> handleClickLockScreen()
            R.id.btnWallpaperScreen -> {
                // The wallpaper screen opens only while the switch shows the lock screen as on.
                if (binding.swtLockScreen.isChecked) {
                    findNavController().navigate(R.id.actWallpaperScreenOpen)
                } else {
                    showToastError(R.string.lockScreen_notify_mustEnableLockScreen)
                }
            }

            R.id.btnSystemLockScreen -> {
                startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
                // Counts toward the same ad counter that enabling the lock screen increments.
                AdMobManager.increaseShowAdsCount()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        viewModel.backCount += 1
        // Odd counts intercept the press: count 1 shows the store dialog, count 2 falls through to
        // the default handling, and count 3 intercepts again.
        val isShowStoreDialogBack: Boolean = viewModel.backCount % 2 == 1

        return if (isShowStoreDialogBack) {
            handleBackForShowStoreAppDialog()
            true
        }
        else {
            super.onBackPressed()
        }
    }

    override fun createViewModel(): HomeViewModel = createViewModel(HomeViewModel::class.java)

    override fun onResume() {
        super.onResume()

        bindViews()
    }

    /**
     * The lock-screen toggle is retried only if the overlay permission was granted; the result
     * code and data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppPermissionUtil.REQUEST_CODE_OVERLAY
            && AppPermissionUtil.isOverlayPermissionGranted(requireContext())
        ) {
            handleClickLockScreen()
        }
    }

    override fun onFragmentResult(className: String, isSuccess: Boolean, data: Any?) {
        when(className) {
            "PasscodeFragment", "PatternFragment" -> {
                (activity as MainActivity).setLastFragment(null)
                // A verified password turns protection off entirely; a failed check shows an error
                // that matches the screen type.
                if(isSuccess) deactivatePasswordProtection()
                else showToastError(
                    if(className == "PasscodeFragment") R.string.passcode_notify_invalidPasscode
                    else R.string.pattern_notify_invalidPattern
                )
            }
        }
    }

    /**
     * Places the banner into the layout's banner container.
     */
    fun initializeBannerAd() { initializeBannerAd(binding.lytBannerAd) }

    /**
     * Exactly one button of each pair is visible: the face ID pair is chosen by the faceId flag,
     * and the password pair by whether a password is stored.
     */
    private fun bindViews() {
        binding.apply {
            swtLockScreen.isChecked = AppDataManager.lockScreen

            val faceId: Boolean = AppDataManager.faceId
            btnTrainingFaceId.visibleOrGone(!faceId)
            btnResetFaceId.visibleOrGone(faceId)

            val password: String? = AppDataManager.password
            btnSetupPass.visibleOrGone(password == null)
            btnChangePass.visibleOrGone(password != null)
        }
    }

    private fun handleClickLockScreen() {
        // The switch is reset first and only enableLockScreen sets it back to true, so turning
        // off, missing permission or a refusal all leave it unchecked.
        binding.swtLockScreen.isChecked = false

        if (AppDataManager.lockScreen) {
            AppDataManager.lockScreen = false
        } else {
            if (canEnableLockScreen()) {
                enableLockScreen()
                AdMobManager.increaseShowAdsCount()
            }
        }

        // Runs on every path, including when nothing changed because the permission was missing.
        AppService.update(requireContext())
    }

    private fun handleClickFaceId() {
        // When face ID is on, the click resets it and also turns the lock screen off; when it is
        // off, training requires a password, so without one the user is sent to password setup.
        if (AppDataManager.faceId) {
            binding.swtLockScreen.isChecked = false

            AppDataManager.apply {
                faceId = false
                lockScreen = false
            }

            AppService.update(requireContext())
        } else {
            if(AppDataManager.password == null) handleClickPasswordProtection()
            else findNavController().navigate(R.id.actFaceIdScreenOpen)
        }
    }

    private fun handleClickPasswordProtection() {
        // A stored password must be verified rather than replaced; run on a non-null string
        // returns Unit, so the elvis branch runs only when there is no password.
        AppDataManager.password?.run { openPasswordVerificationScreen() }
            ?: kotlin.run {
                showGlobalInterstitial()
                findNavController().navigate(R.id.actPasswordProtectionScreenOpen)
            }
    }

    private fun handleBackForShowStoreAppDialog() {
        // With no apps loaded nothing happens, yet onBackPressed still reports the press as
        // handled.
        if (viewModel.appLists.size > 0) {
            findNavController().navigate(R.id.actStoreDialogShow)
        }
    }

    private fun canEnableLockScreen(): Boolean {
        // Requesting the permission returns false, and the answer arrives in onActivityResult,
        // which calls handleClickLockScreen again.
        return if (!AppPermissionUtil.isOverlayPermissionGranted(requireContext())) {
            AppPermissionUtil.requestOverlayPermission(this)
            false
        } else if (!AppDataManager.canEnableLockScreen()) {
            showToastError(R.string.lockScreen_notify_canNotEnable)
            false
        } else true
    }

    private fun enableLockScreen() {
        binding.swtLockScreen.isChecked = true

        AppDataManager.lockScreen = true
    }

    private fun openPasswordVerificationScreen() {
        // With no stored password mode, returns without registering the fragment or navigating.
        val action: NavDirections = when(AppDataManager.passwordMode) {
            PasswordMode.PASSCODE -> FaceIdHomeFragmentDirections.actPasscodeScreenOpen(isChangePassword = false)
            PasswordMode.PATTERN -> FaceIdHomeFragmentDirections.actPatternScreenOpen(isChangePassword = false)
            null -> return
        }

        (activity as MainActivity).setLastFragment(this)
        findNavController().navigate(action)
    }

    private fun deactivatePasswordProtection() {
        AppDataManager.run {
            // Clears the mode and the password together, so bindViews and
            // openPasswordVerificationScreen both see protection as unset.
            passwordMode = null
            password = null
            lockScreen = false
        }
        AppService.update(requireContext())
    }

    override fun initializeComponents() {}
}
