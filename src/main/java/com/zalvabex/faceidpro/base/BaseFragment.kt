/*
 * Base for fragments that own a view binding and take their view model from AppViewModelFactory.
 * onAttach keeps the activity, and onCreateView inflates the binding. After the setup hooks,
 * onViewCreated collects the view model's loading flow. The loading dialog is a single Dialog held
 * in loadingDialog and is dismissed in onDestroyView. Ads go through addBannerAd and AdMobManager.
 */
package com.zalvabex.faceidpro.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.manager.AdMobManager
import kotlinx.coroutines.launch

/**
 * Inflates the binding in onCreateView; onViewCreated runs initializeViews,
 * initializeComponents, registerListeners and initializeData in that order. A BaseViewModel's
 * emitLoadingState shows and hides the loading dialog while the view exists.
 */
abstract class BaseFragment<VB : ViewBinding, VM : ViewModel>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    abstract val viewModel: VM

    lateinit var binding: VB
        private set

    lateinit var mActivity: FragmentActivity
        private set

    private var loadingDialog: Dialog? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept here so the ad and dialog helpers have the activity before any view exists.
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        initializeComponents()
        registerListeners()
        initializeData()
        (viewModel as? BaseViewModel)?.let { baseViewModel ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs in the view's lifecycle scope and stops when the view is
                // destroyed. The flow has no replay, so a loading state emitted before this
                // collector starts is never seen.
                baseViewModel.isLoading.collect { if (it) showLoadingDialog() else dismissLoadingDialog() }
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view goes, since the collector that would hide the dialog ends with
        // the view.
        dismissLoadingDialog()
        super.onDestroyView()
    }

    abstract fun initializeViews()

    abstract fun initializeComponents()

    abstract fun registerListeners()

    abstract fun initializeData()

    fun initializeBannerAd(container: ViewGroup) {
        addBannerAd(container)
    }

    /**
     * The banner goes into bannerContainer; the native ad container is hidden.
     */
    fun initializeBannerAd(bannerContainer: ViewGroup, nativeAdContainer: FrameLayout) {
        nativeAdContainer.visibility = View.GONE
        addBannerAd(bannerContainer)
    }

    fun showGlobalInterstitial() {
        AdMobManager.showInterstitialAd(mActivity)
    }

    fun logEvent(event: String) {
        Log.d(TAG_LOG_EVENT, event)
    }

    fun showLoadingDialog() {
        // A show request while the dialog is already showing is ignored, so repeated true values
        // never stack dialogs.
        if (loadingDialog?.isShowing == true) return
        // Not cancelable, so back does not close it; only a false loading state or onDestroyView
        // does.
        loadingDialog = Dialog(mActivity, R.style.LoadingDialog).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            show()
        }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        const val TAG_LOG_EVENT = "LogEvent"
    }
}
