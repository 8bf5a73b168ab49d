/*
 * Runs the app-lock settings screen: a switch turns the lock on or off, and buttons lead to the
 * application list, the lock type and the themes. A hand toggle of the switch goes through
 * onChangedAppLock, which checks overlay permission and then usage-stats access. Each missing
 * permission is sent to a request, and its result comes back in onActivityResult, which runs the
 * same method again. onResume rebinds the switch and the password row from AppDataManager, so
 * changes made on other screens show on return.
 */
package com.zalvabex.faceidpro.smartlock.fragment

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseViewBindingFragment
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.databinding.FragmentAppLockV2Binding
import com.zalvabex.faceidpro.extension.showToast
import com.zalvabex.faceidpro.extension.visibleOrGone
import com.zalvabex.faceidpro.manager.AdMobManager
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.manager.DataManager
import com.zalvabex.faceidpro.service.AppService
import com.zalvabex.faceidpro.util.AlertDialogUtil
import com.zalvabex.faceidpro.util.AppLockUtil
import com.zalvabex.faceidpro.util.AppPermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLockFragment :
    BaseViewBindingFragment<FragmentAppLockV2Binding>(FragmentAppLockV2Binding::inflate),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Lazy because requireContext only works once the fragment is attached; bindViewPassword uses
     * white when a password type is set and orange when it is NONE.
     */
    private val colorWhite: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            com.andrognito.pinlockview.R.color.white
        )
    }
    private val colorOrange700: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.md_orange_700
        )
    }

    override fun initializeComponents() {
    }

    override fun initializeData() {
    }

    override fun initializeViews() {
        (requireActivity() as MainActivity).setupToolbar(false, getString(R.string.common_app_lock))
    }

    override fun registerListeners() {
        binding.swtAppLock.setOnCheckedChangeListener(this)
        binding.btnApplications.setOnClickListener(this)
        binding.btnAppLockType.setOnClickListener(this)
        binding.btnThemes.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Every click counts toward the ad counter, including clicks on ids the when below does
        // not handle.
        AdMobManager.increaseShowAdsCount()
        when (view.id) {
            R.id.btnApplications -> {
                findNavController().navigate(R.id.actAppLockApplicationsFragment)
            }

            R.id.btnAppLockType -> {
                onClickedAppLockType()
            }

            R.id.btnThemes -> {
                findNavController().navigate(R.id.actAppLockThemesFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if ((activity as MainActivity).isAdMobReady) {
            initializeAds()
        }
        bindViews()
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        AdMobManager.increaseShowAdsCount()
        if (view.id == R.id.swtAppLock) {
            // Assigning isChecked in bindViews and onChangedAppLock also fires this listener; the
            // isPressed check lets only a user's touch start the enable/disable flow.
            if (view.isPressed) {
                onChangedAppLock()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Returning from the overlay permission request
            AppPermissionUtil.REQUEST_CODE_OVERLAY -> {
                if (!AppPermissionUtil.isOverlayPermissionGranted(requireContext())) {
                    showToast(R.string.permission_grant2use)
                } else {
                    onChangedAppLock()
                }
            }

            // Returning from the usage stats permission request
            AppPermissionUtil.REQUEST_CODE_USAGE_STATS -> {
                // Uses the strict check here, so the isNoOption fallback of isAllowedUsageStats
                // does not apply on return from the settings screen.
                if (!isAllowedUsageStatsAfter) {
                    showToast(R.string.permission_grant2use)
                } else {
                    onChangedAppLock()
                }
            }
        }
    }

    private fun bindViews() {
        binding.swtAppLock.isChecked = AppDataManager.appLockEnabled
        bindViewPassword()
    }

    private fun bindViewPassword() {
        val appLockPasswordType = AppDataManager.getAppLockPasswordType()
        val isSetPassword = appLockPasswordType != PasswordType.NONE

        binding.txtCurrentLockType.text = appLockPasswordType.getName(requireContext(), false)
        binding.txtCurrentLockType.setTextColor(if (isSetPassword) colorWhite else colorOrange700)
        binding.btnSetupPass.visibleOrGone(!isSetPassword)
        binding.btnChangePass.visibleOrGone(isSetPassword)
    }

    private fun onChangedAppLock() {
        // The switch is cleared first and only set back to true after every check passes, so any
        // early return leaves it off. When disabling, off also matches the stored value.
        binding.swtAppLock.isChecked = false
        if (!AppPermissionUtil.isOverlayPermissionGranted(requireContext())) {
            AppPermissionUtil.requestOverlayPermission(this)
            return
        }

        if (!isAllowedUsageStats) {
            AlertDialogUtil.showPermissionUsageStatsDialog(requireContext()) {
                AppPermissionUtil.requestPermissionUsageStats(this@AppLockFragment)
            }
            return
        }

        // Lock already on means the tap was meant to turn it off: store false, refresh the
        // service, and skip the password check.
        if (AppDataManager.appLockEnabled) {
            AppDataManager.appLockEnabled = false
            updateNotification()
            return
        }

        // With no password type, the type chooser opens and the lock stays off.
        if (!checkSetupPassword()) {
            return
        }

        binding.swtAppLock.isChecked = true
        AppDataManager.appLockEnabled = true
        // When the first-time flag is false, the app list is loaded on the IO dispatcher in
        // lifecycleScope, so the work does not block the main thread.
        if (!AppDataManager.getAppLockInitAppFirstTime()) {
            lifecycleScope.launch(Dispatchers.IO) {
                DataManager.getAppInfoList(requireContext())
            }
        }

        updateNotification()
    }

    private fun checkSetupPassword(): Boolean {
        val appLockPasswordType = AppDataManager.getAppLockPasswordType()
        if (appLockPasswordType == PasswordType.NONE) {
            PasswordTypeFragment.open(findNavController(), false, true)
            return false
        }
        return true
    }

    /**
     * The type chooser opens directly only when no type is set; an existing pattern or passcode
     * screen opens with PasswordAction.VERIFY; any other type hits the empty branch and the click
     * does nothing.
     */
    private fun onClickedAppLockType() {
        when (AppDataManager.getAppLockPasswordType()) {
            PasswordType.NONE -> PasswordTypeFragment.open(findNavController(), false, false)

            PasswordType.PATTERN -> PasswordPatternFragment.open(
                findNavController(),
                false,
                PasswordAction.VERIFY,
                false
            )

            PasswordType.PASSCODE -> PasswordPasscodeFragment.open(
                findNavController(),
                false,
                PasswordAction.VERIFY,
                false
            )

            else -> {
            }
        }
    }

    /**
     * Returns false only when usage access is missing and isNoOption is also true. For example,
     * access missing with isNoOption false gives true, so onChangedAppLock goes on without showing
     * the dialog.
     */
    private val isAllowedUsageStats: Boolean
        get() {
            if (!AppLockUtil.isAllowedUsageStats(requireContext())) {
                if (AppLockUtil.isNoOption(requireContext())) {
                    return false
                }
            }
            return true
        }
    private val isAllowedUsageStatsAfter: Boolean
        get() = AppLockUtil.isAllowedUsageStats(requireContext())

    /**
     * Called after every change to appLockEnabled, so AppService reflects the new state.
     */
    private fun updateNotification() {
        AppService.update(requireContext())
    }

    private fun initializeAds() {
        // With no ad data, neither layout's visibility is changed; otherwise the banner is shown
        // and the AppLovin native layout is hidden before the banner loads.
        if (AppDataManager.appDataAds != null) {
            binding.lytBannerAd.visibility = View.VISIBLE
            binding.nativeAdLayoutApplovin.visibility = View.GONE
            initializeBannerAd(binding.lytBannerAd)
        }
    }
}
