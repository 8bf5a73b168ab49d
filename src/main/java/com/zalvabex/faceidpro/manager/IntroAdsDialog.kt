package com.zalvabex.faceidpro.manager

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zalvabex.faceidpro.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A short "ad is coming" screen shown before an interstitial ad.
 */
object IntroAdsDialog {

    private const val TAG = "IntroAdsDialog"
    private const val INTRO_DURATION = 1500L

    /**
     * Shows the intro screen, then the interstitial ad when showAds is true, and calls onDone
     * once everything is closed. With the state already saved nothing is shown and onDone runs at
     * once.
     */
    fun show(fragmentManager: FragmentManager, showAds: Boolean, onDone: () -> Unit) {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) {
            onDone()
            return
        }
        IntroAdsDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_SHOW_ADS, showAds) }
            this.onDone = onDone
        }.show(fragmentManager, TAG)
    }

    private const val ARG_SHOW_ADS = "show_ads"

    class IntroAdsDialogFragment : DialogFragment() {

        internal var onDone: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog)
            isCancelable = false
            // A recreated dialog has lost its callback and its ad, so it just closes.
            if (savedInstanceState != null) {
                dismissAllowingStateLoss()
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = inflater.inflate(R.layout.dialog_intro_ads, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            if (savedInstanceState != null) return
            val showAds = arguments?.getBoolean(ARG_SHOW_ADS) ?: false
            viewLifecycleOwner.lifecycleScope.launch {
                delay(INTRO_DURATION)
                if (showAds) {
                    AdMobManager.forceShowInterstitialAd(requireActivity()) {
                        close()
                    }
                } else {
                    close()
                }
            }
        }

        private fun close() {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val done = onDone
            onDone = null
            done?.invoke()
        }
    }
}
