/*
 * Runs the edge-lighting settings screen. It binds the color, border, notch, background-image and
 * preset controls, stores each choice in EdgeLightingViewModel, and passes it to MainActivity's
 * live preview and to other components through broadcasts. initializeViews builds the adapters and
 * seekbar values from the view model, registerListeners wires the controls, and initializeData
 * starts collectors that push stored settings to the activity while the screen is resumed. A
 * wallpaper is applied through the system preview screen, launched via activity-result launchers
 * whose callbacks read WallpaperManager's current live wallpaper to decide which switches stay on.
 * Before edge lighting, a background image or a preset replaces another wallpaper, the code checks
 * whether GLWallpaperService, PresetWallpaperService or AppWallpaperService is running and asks
 * for confirmation.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.app.Activity
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseFragment
import com.zalvabex.faceidpro.databinding.FragmentAdgeLightingBinding
import com.zalvabex.faceidpro.databinding.ViewBorderNotchSettingBinding
import com.zalvabex.faceidpro.databinding.ViewBorderTypeBinding
import com.zalvabex.faceidpro.edgelighting.adapter.BackgroundImageAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.BackgroundImageCategoryAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.BorderTypeAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.ChooseColorAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.ListBackgroundImageAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.PresetAdapter
import com.zalvabex.faceidpro.edgelighting.adapter.PresetCategoryAdapter
import com.zalvabex.faceidpro.edgelighting.crop_image.CropImageActivity
import com.zalvabex.faceidpro.extension.downloadImageFromUrl
import com.zalvabex.faceidpro.extension.downloadVideoFromUrl
import com.zalvabex.faceidpro.extension.getImageUriFromResource
import com.zalvabex.faceidpro.extension.getPreviewWallpaperIntent
import com.zalvabex.faceidpro.extension.gone
import com.zalvabex.faceidpro.extension.isServiceRunning
import com.zalvabex.faceidpro.extension.sendCustomerSupportEmail
import com.zalvabex.faceidpro.extension.setOnProgressChanged
import com.zalvabex.faceidpro.extension.showConfirmMessage
import com.zalvabex.faceidpro.extension.showDialogPresetInfo
import com.zalvabex.faceidpro.extension.stopDisplayOverOtherAppService
import com.zalvabex.faceidpro.extension.turnOffWallpaper
import com.zalvabex.faceidpro.lib.GLWallpaperService
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.EdgeColors
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.service.AppWallpaperService
import com.zalvabex.faceidpro.service.PresetWallpaperService
import com.zalvabex.faceidpro.util.AppPermissionUtil
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant
import com.zalvabex.faceidpro.util.LogEvents
import com.zalvabex.faceidpro.util.isPermissionGranted
import com.zalvabex.faceidpro.util.requestPermission
import com.zalvabex.faceidpro.widget.CusLinearLayoutManager
import com.zalvabex.faceidpro.widget.CusStaggeredLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Hilt entry point, so the view model from viewModels() can receive injected dependencies. The
 * fragment itself is the listener for the radio buttons, the background image items and both
 * preset lists.
 */
@AndroidEntryPoint
class EdgeLightingFragment :
    BaseFragment<FragmentAdgeLightingBinding, EdgeLightingViewModel>(FragmentAdgeLightingBinding::inflate),
    CompoundButton.OnCheckedChangeListener, BackgroundImageAdapter.BackgroundImageAdapterListener,
    PresetCategoryAdapter.PresetCategoryAdapterListener, PresetAdapter.PresetAdapterListener {

    /**
     * Each value must equal the name of an EdgeColors category, because updateListColor looks the
     * category up by that name. For example, checking rbThreeColors selects THREE_COLOR and shows
     * the category named "3-Colors".
     */
    enum class ColorCount(val value: String) {
        TWO_COLOR("2-Colors"), THREE_COLOR("3-Colors"), FOUR_COLOR("4-Colors")
    }

    override val viewModel: EdgeLightingViewModel by viewModels()
    /**
     * Changed only by onCheckedChanged, when a color-count radio button becomes checked.
     */
    private var colorCount = ColorCount.TWO_COLOR

    /**
     * Assigned in initializeViews or initViewBorderType. Reading one of these lateinit adapters
     * before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var borderTypeAdapter: BorderTypeAdapter
    private lateinit var vBorderType: ViewBorderTypeBinding
    private lateinit var chooseColorAdapter: ChooseColorAdapter
    internal lateinit var listBackgroundImageAdapter: ListBackgroundImageAdapter
    internal lateinit var backgroundImageCategoryAdapter: BackgroundImageCategoryAdapter
    internal lateinit var presetCategoryAdapter: PresetCategoryAdapter
    internal lateinit var presetAdapter: PresetAdapter
    private lateinit var vBorderNotch: ViewBorderNotchSettingBinding
    /**
     * Stays null until the first emission of getEdgeColorCategories is collected in
     * initializeData. While it is null, updateListColor leaves the color grid untouched.
     */
    var edgeColorCategories: List<EdgeColors>? = null
    /**
     * One-based category index kept as text for log event names. A click on the category at
     * adapter position 2 stores "3".
     */
    var positionOfImageCategory: String = "1"
    var positionOfPresetCategory: String = "1"

    /**
     * GetContent hands back null when the picker is cancelled. Otherwise the Uri goes to
     * CropImageActivity as an extra. The lambda reads cropImageResult only when a result arrives,
     * so declaring that launcher further down is fine.
     */
    private val chooseImage = registerForActivityResult(ActivityResultContracts.GetContent()) {
        if (it == null) return@registerForActivityResult
        val intent = Intent(mActivity, CropImageActivity::class.java)
        intent.putExtra(Constant.SELECTED_IMAGE_URI, it)
        cropImageResult.launch(intent)
    }

    /**
     * Only RESULT_OK is acted on. If the crop path extra is missing, a null path reaches
     * checkConfirmSetBackgroundImage, which then clears the background instead of setting one.
     */
    private val cropImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                checkConfirmSetBackgroundImage(data?.getStringExtra(Constant.CROP_IMAGE_PATH))
            }
        }

    /**
     * The result code is ignored. Whether the user applied the preview is judged only by the
     * service name of the current live wallpaper.
     */
    private val previewWallpaperResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val info = WallpaperManager.getInstance(mActivity).wallpaperInfo
            if (info != null && info.serviceName == AppWallpaperService::class.java.name) {
                // The wallpaper mode and display-over-other-apps are not kept on together, so the
                // overlay switch and its service are turned off first.
                binding.swDisplayOverOtherApp.isChecked = false
                mActivity.stopDisplayOverOtherAppService()
                binding.swEnableWallpaper.isChecked = true
                // The background switch reflects whether a background image is stored.
                binding.swSetBackgroundImage.isChecked = viewModel.getBackgroundImage() != null
                // Edge lighting has replaced any magical live wallpaper or preset, so their stored
                // selections are cleared.
                viewModel.clearActiveMagicalLiveWallpaperId()
                removeSavedPreset()
                showConfirmMessage(
                    R.string.congratulations,
                    R.string.set_wallpaper_success,
                    requireContext().getString(R.string.common_ok)
                ) {
                    showGlobalInterstitial()
                }
            } else {
                // The default null argument clears the stored background and unchecks its switch,
                // so an image chosen for a preview the user did not apply is dropped.
                updateBackgroundImage()
                binding.swEnableWallpaper.isChecked = false
            }
        }

    /**
     * previewPreset saves the preset before launching this screen. If PresetWallpaperService is
     * not the live wallpaper afterwards, that saved preset is removed again.
     */
    private val previewPresetResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val info = WallpaperManager.getInstance(mActivity).wallpaperInfo
            if (info != null && info.serviceName == PresetWallpaperService::class.java.name) {
                showConfirmMessage(
                    R.string.congratulations,
                    R.string.set_wallpaper_success,
                    requireContext().getString(R.string.common_ok)
                ) {
                    showGlobalInterstitial()
                }
            } else {
                removeSavedPreset()
            }
        }

    /**
     * Clears both the adapter's checked preset and the stored preset, but only when the adapter
     * currently reports a checked id. Repeated calls from onStart and the result callbacks
     * therefore save nothing extra.
     */
    internal fun removeSavedPreset() {
        if (presetAdapter.getCheckedPresetId() != "") {
            presetAdapter.setCheckPresetId("")
            viewModel.savePreset(null)
        }
    }

    /**
     * subscriptionShowed is set whether or not the purchase screen succeeded. Only RESULT_OK hides
     * the lock and pro badges.
     */
    private val subscriptionResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.subscriptionShowed = true
            if (it.resultCode == Activity.RESULT_OK) {
                setViewSubscribed()
            }
        }

    private fun checkShowSubscription() {
    }

    /**
     * Adapters are created before their RecyclerViews receive them. The category adapter's
     * callback uses listBackgroundImageAdapter only when a category is clicked, so creating that
     * adapter afterwards is fine.
     */
    override fun initializeViews() {
        (requireActivity() as MainActivity).setupToolbar(false, getString(R.string.edge_lighting))
        // Passes the stored selection's imageId, or null when none is stored, so the previously
        // chosen color is highlighted.
        chooseColorAdapter = ChooseColorAdapter(viewModel.selectedEdgeColor?.imageId)
        chooseColorAdapter.setOnItemClickListener { item, position ->
            val count = when {
                binding.rbThreeColors.isChecked -> "3"
                binding.rbFourColors.isChecked -> "4"
                else -> "2"
            }
            logEvent(
                "${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.CHOOSE_COLOR_EVENT.value}_${count}_${position + 1}"
            )
            handleChooseColor(item)
        }

        // Swaps the image list for the clicked category and records its one-based index for
        // logging.
        backgroundImageCategoryAdapter = BackgroundImageCategoryAdapter { list, position ->
            listBackgroundImageAdapter.resetItems(list)
            positionOfImageCategory = (position + 1).toString()
        }

        listBackgroundImageAdapter =
            ListBackgroundImageAdapter(
                mActivity,
                viewModel.getBackgroundImage(),
                this
            )

        // This three-column grid has scrolling switched off in both directions, as do the image
        // list and the border type grid. The category and preset lists are horizontal with
        // vertical scrolling off.
        binding.rvColorCount.layoutManager =
            CusStaggeredLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
                setCanScrollVertical(false)
                setCanScrollHorizontal(false)
            }
        binding.rvColorCount.adapter =
            chooseColorAdapter

        binding.rvImageType.layoutManager =
            CusLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImageType.adapter = backgroundImageCategoryAdapter

        binding.rvImages.layoutManager = CusLinearLayoutManager(mActivity).apply {
            setCanScrollHorizontal(false)
            setCanScrollVertical(false)
        }
        binding.rvImages.adapter = listBackgroundImageAdapter

        binding.rvPresetCategory.layoutManager =
            CusLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false).apply {
                setCanScrollVertical(false)
            }
        presetCategoryAdapter = PresetCategoryAdapter(this)
        binding.rvPresetCategory.adapter = presetCategoryAdapter

        binding.rvPreset.layoutManager =
            CusLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false).apply {
                setCanScrollVertical(false)
            }
        presetAdapter = PresetAdapter(this)
        binding.rvPreset.adapter = presetAdapter

        // These copy stored view model values into the notch, border and border type controls and
        // set up the banner.
        initViewBorderNotchSetting()
        initViewBorderType()
        initViewNativeAds()
        // Hides the lock badges right away if the subscription is already valid.
        setViewSubscribed()

        // Registered on the local broadcast manager here and unregistered in onDestroyView. The
        // receiver touches binding, so it must not outlive the view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(
            setMagicalLiveSuccessfulReceiver,
            IntentFilter(Constant.ACTION_SET_MAGICAL_LIVE_SUCCESSFUL)
        )
    }

    /**
     * Another screen reports that a magical live wallpaper was set, so edge lighting is no longer
     * the wallpaper. Unchecking swSetBackgroundImage also fires its checked-change listener, which
     * disables that switch and clears the stored background.
     */
    private val setMagicalLiveSuccessfulReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            binding.swEnableWallpaper.isChecked = false
            binding.swSetBackgroundImage.isChecked = false
        }
    }

    private fun initViewNativeAds() {
        initializeBannerAd()
    }

    /**
     * If AppDataManager has no ad data yet, the method returns and llBottom keeps whatever
     * visibility it already had. Otherwise the hide-ads flag decides between showing the bar with
     * a banner and hiding it.
     */
    fun initializeBannerAd() {
        val appDataAds = AppDataManager.appDataAds ?: return
        if (!appDataAds.isAdmobHideAds) {
            binding.llBottom.visibility = View.VISIBLE
            // Delegates to the initializeBannerAd overload that takes the container view.
            initializeBannerAd(binding.lytBannerAd)
        } else {
            binding.llBottom.visibility = View.GONE
        }
    }

    private fun getNativeAdsView(): View {
        // Inflated without a parent. Each asset view is then registered on the NativeAdView so the
        // Google Mobile Ads SDK can fill it and track clicks.
        val adView = layoutInflater.inflate(R.layout.wallpaper_native_ads, null) as NativeAdView
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        return adView
    }

    /**
     * Acts only when the subscription is valid; otherwise nothing changes. It runs from
     * initializeViews, the subscription result and every getAppConfig emission, so the
     * ACTION_SUBSCRIBED local broadcast can go out several times.
     */
    private fun setViewSubscribed() {
        if (viewModel.isSubscriptionValid) {
            binding.imgLock.gone()
            binding.imgPro.gone()
            val intent = Intent(Constant.ACTION_SUBSCRIBED)
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)
        }
    }

    /**
     * Re-syncs with the real service state each time the screen becomes visible, since the
     * wallpaper may have changed outside the app. Setting isChecked in code does not call the
     * click listener that registerListeners attaches to swEnableWallpaper.
     */
    override fun onStart() {
        super.onStart()
        binding.swEnableWallpaper.isChecked =
            mActivity.isServiceRunning(AppWallpaperService::class.java)
        // Display-over-other-apps wins over the wallpaper mode. Unchecking the background switch
        // here also clears the stored background through its listener.
        if (viewModel.displayOverOtherAppEnabled && binding.swEnableWallpaper.isChecked) {
            binding.swEnableWallpaper.isChecked = false
            binding.swSetBackgroundImage.isChecked = false
            mActivity.turnOffWallpaper()
        }

        // A preset marked as checked is dropped when its service is no longer running.
        if (!mActivity.isServiceRunning(PresetWallpaperService::class.java)) {
            removeSavedPreset()
        }
    }

    /**
     * Converts stored values into 0–100 seekbar percentages. Values that are floating point are
     * rounded. The radius and notch values use integer division, so 7 with a maximum of 30 gives
     * 700 / 30 = 23, truncated.
     */
    private fun initViewBorderNotchSetting() {
        vBorderNotch = binding.vBorderNotchSetting
        val speed = viewModel.edgeSpeed
        // A speed equal to a quarter of MAX_SPEED gives progress 25.
        vBorderNotch.sbAnimationSpeed.progress = (speed * 100 / Constant.MAX_SPEED).roundToInt()

        val borderSize = viewModel.edgeBorderSize
        // Multiplying by 100f first keeps the division in floating point, so 3 out of 8 gives
        // 37.5, which rounds to 38 instead of truncating.
        vBorderNotch.sbBorderSize.progress = (100f * borderSize / Constant.MAX_BORDER_SIZE).roundToInt()

        val borderSizeLockScreen = viewModel.edgeBorderSizeLockScreen
        vBorderNotch.sbBorderSizeOnLockScreen.progress =
            (100f * borderSizeLockScreen / Constant.MAX_BORDER_SIZE).roundToInt()

        val topRadius = viewModel.edgeTopRadius
        vBorderNotch.sbTopRadius.progress = (topRadius * 100 / Constant.MAX_TOP_RADIUS)

        val bottomRadius = viewModel.edgeBottomRadius
        vBorderNotch.sbBottomRadius.progress = (bottomRadius * 100 / Constant.MAX_BOTTOM_RADIUS)

        val enableNotch = viewModel.enableNotch
        vBorderNotch.swEnableNotch.isChecked = enableNotch

        val notchWidth = viewModel.edgeNotchWidth
        vBorderNotch.sbNotchWidth.progress = (notchWidth * 100 / Constant.MAX_NOTCH_WIDTH)

        val notchHeight = viewModel.edgeNotchHeight
        vBorderNotch.sbNotchHeight.progress = (notchHeight * 100 / Constant.MAX_NOTCH_HEIGHT)

        val notchTopRadius = viewModel.edgeNotchTopRadius
        vBorderNotch.sbNotchTopRadius.progress = (notchTopRadius * 100 / Constant.MAX_NOTCH_TOP_RADIUS)

        val notchBottomRadius = viewModel.edgeNotchBottomRadius
        vBorderNotch.sbNotchBottomRadius.progress = (notchBottomRadius * 100 / Constant.MAX_NOTCH_BOTTOM_RADIUS)

        val notchBottomFullness = viewModel.edgeNotchBottomFullness
        vBorderNotch.sbNotchBottomFullness.progress = (notchBottomFullness * 100 / Constant.MAX_NOTCH_BOTTOM_FULLNESS)
    }

    /**
     * Builds the border type grid. Its click callback logs the one-based position, updates
     * MainActivity's preview, stores the type and broadcasts CHANGE_SHAPE.
     */
    private fun initViewBorderType() {
        vBorderType = binding.vBorderType

        borderTypeAdapter =
            BorderTypeAdapter(mActivity) { type, position ->
                logEvent(
                    "${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.BORDER_TYPE_EVENT.value}_${position + 1}"
                )
                (requireActivity() as? MainActivity)?.changeBorderType(type)
                // The broadcast keeps its default value, so the new type itself travels only
                // through this view model setter and the direct MainActivity call.
                viewModel.edgeBorderType = type
                notifyEdgeChanged(BroadcastAction.CHANGE_SHAPE)
            }
        val staggeredGridLayoutManager =
            CusStaggeredLayoutManager(3, StaggeredGridLayoutManager.VERTICAL).apply {
                setCanScrollHorizontal(false)
                setCanScrollVertical(false)
            }
        vBorderType.rvBorderType.adapter = borderTypeAdapter
        vBorderType.rvBorderType.layoutManager = staggeredGridLayoutManager
    }

    /**
     * The three radio buttons share onCheckedChanged. Switching fires one callback for the button
     * being unchecked and one for the button being checked, and only the checked one is acted on.
     */
    override fun registerListeners() {
        binding.rbTwoColors.setOnCheckedChangeListener(this)
        binding.rbThreeColors.setOnCheckedChangeListener(this)
        binding.rbFourColors.setOnCheckedChangeListener(this)


        // A click listener is used, so isChecked updates made in code elsewhere do not re-run this
        // logic. By the time it runs, the switch already shows its new state.
        binding.swEnableWallpaper.setOnClickListener {
            if (binding.swEnableWallpaper.isChecked) {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.ENABLE_WALLPAPER_EVENT.value}")
                // If a magical live wallpaper or a preset is running, the user must confirm first.
                // Declining reverts the switch; accepting opens the system preview.
                if (mActivity.isServiceRunning(GLWallpaperService::class.java)) {
                    showConfirmMessage(
                        R.string.msg_confirm_deactive_magical_live_to_show_edge_lighting,
                        {
                            previewWallpaper()
                        },
                        {
                            binding.swEnableWallpaper.isChecked = false
                        }
                    )
                } else if (mActivity.isServiceRunning(PresetWallpaperService::class.java)) {
                    showConfirmMessage(
                        R.string.msg_confirm_deactive_preset_to_show_edge_lighting,
                        {
                            previewWallpaper()
                        },
                        {
                            binding.swEnableWallpaper.isChecked = false
                        }
                    )
                } else {
                    previewWallpaper()
                }
            } else {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.DISABLE_WALLPAPER_EVENT.value}")
                // Turning off also clears the magical live id. Unchecking the background switch
                // makes its listener clear the stored background.
                mActivity.turnOffWallpaper()
                viewModel.clearActiveMagicalLiveWallpaperId()
                binding.swSetBackgroundImage.isChecked = false
            }
        }

        binding.swDisplayOverOtherApp.setOnClickListener {
            if (binding.swDisplayOverOtherApp.isChecked) {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.DISPLAY_OVER_OTHER_APPS_ON_EVENT.value}")
                checkEnableDisplayOverOtherApp()
            } else {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.DISPLAY_OVER_OTHER_APPS_OFF_EVENT.value}")
                // Also clears the stored flag that onStart reads.
                mActivity.stopDisplayOverOtherAppService()
                viewModel.displayOverOtherAppEnabled = false
            }
        }

        // Fires for user taps and for changes made in code. Unchecking disables the switch, so
        // only code that checks it again, such as updateBackgroundImage with a path, re-enables
        // it. When updateBackgroundImage() unchecks an already unchecked switch, no callback
        // fires, so the listener does not recurse.
        binding.swSetBackgroundImage.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.SET_BACKGROUND_IMAGE_ON_EVENT.value}")
                button.isEnabled = true
            } else {
                logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.SET_BACKGROUND_IMAGE_OFF_EVENT.value}")
                button.isEnabled = false
                updateBackgroundImage()
            }
            lifecycleScope.launch {
                listBackgroundImageAdapter.notifyChanged(viewModel.getBackgroundImage())
            }
        }

        // When a magical live wallpaper runs, the picker opens only from the dialog's accept
        // action. The return keeps it from being opened a second time here.
        binding.vChooseImageFromGallery.setOnClickListener {
            logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.SET_BACKGROUND_IMAGE_CHOOSE_FROM_GALLERY_EVENT.value}")
            if (isShowConfirmDisableMagicalLive {
                    checkPermissionsAndChooseImage()
                })
                return@setOnClickListener
            checkPermissionsAndChooseImage()
        }

        binding.imgPresetInfo.setOnClickListener {
            showDialogPresetInfo()
        }


        registerViewBorderNotchSettingListener()
        registerViewBorderTypeListener()
    }

    /**
     * Pairs with the registration in initializeViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(mActivity)
            .unregisterReceiver(setMagicalLiveSuccessfulReceiver)
    }

    private fun checkEnableDisplayOverOtherApp() {
    }

    /**
     * Listeners are attached only when the host is MainActivity. The seekbar listener classes
     * receive both the activity and this fragment.
     */
    private fun registerViewBorderNotchSettingListener() {
        (requireActivity() as? MainActivity)?.let { activity ->
            vBorderNotch.sbAnimationSpeed.setOnProgressChanged(SpeedSeekListener(activity, this))
            vBorderNotch.sbBorderSize.setOnProgressChanged(BorderSizeSeekListener(activity, this))

            vBorderNotch.sbBorderSizeOnLockScreen.setOnProgressChanged { _, progress, _ ->
                viewModel.edgeBorderSizeLockScreen = Constant.MAX_BORDER_SIZE * progress / 100
                notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
            }

            vBorderNotch.sbTopRadius.setOnProgressChanged(TopRadiusSeekListener(activity, this))
            vBorderNotch.sbBottomRadius.setOnProgressChanged(BottomRadiusSeekListener(activity, this))

            // Updates the preview, stores the flag, then broadcasts CHANGE_NOTCH.
            vBorderNotch.swEnableNotch.setOnCheckedChangeListener { _, checked ->
                activity.onOffNotch(checked)
                viewModel.enableNotch = checked
                notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
            }

            vBorderNotch.sbNotchWidth.setOnProgressChanged(NotchWidthSeekListener(activity, this))
            vBorderNotch.sbNotchHeight.setOnProgressChanged(NotchHeightSeekListener(activity, this))
            vBorderNotch.sbNotchBottomRadius.setOnProgressChanged(NotchBottomRadiusSeekListener(activity, this))
            vBorderNotch.sbNotchTopRadius.setOnProgressChanged(NotchTopRadiusSeekListener(activity, this))
            vBorderNotch.sbNotchBottomFullness.setOnProgressChanged(NotchBottomFullnessSeekListener(activity, this))
        }
    }

    private fun registerViewBorderTypeListener() {
    }

    /**
     * After a grant, the method calls itself again so the check passes and the email is sent. A
     * denial ends without any message.
     */
    private fun checkPermissionToSendSupportEmail() {
        if (!isPermissionGranted(mActivity, *AppPermissionUtil.STORAGE_PERMISSIONS)) {
            lifecycleScope.launch {
                val rs = requestPermission(*AppPermissionUtil.STORAGE_PERMISSIONS)
                if (rs.isGranted) {
                    checkPermissionToSendSupportEmail()
                }
            }
            return
        }
        mActivity.sendCustomerSupportEmail()
    }

    /**
     * This is a system-wide broadcast, not a local one. "change_value" is 0 unless a value is given.
     */
    internal fun notifyEdgeChanged(action: BroadcastAction, value: Int = 0) {
        // Receivers tell changes apart only by the action string from BroadcastAction.value. Every
        // call in this class leaves the value at its default.
        val intent = Intent(action.value)
        intent.putExtra(Constant.CHANGE_VALUE, value)
        mActivity.sendBroadcast(intent)
    }

    /**
     * Everything here runs only when the host is MainActivity. InitializeDataJob is launched once.
     * The collectors run only while RESUMED and restart on every return to that state.
     */
    override fun initializeData() {
        (requireActivity() as? MainActivity)?.let { activity ->
            lifecycleScope.launch { InitializeDataJob(activity, this@EdgeLightingFragment).run() }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    launch {
                        viewModel.getEdgeColorCategories().collect {
                            // The categories are mapped to EdgeColors, cached for updateListColor
                            // and handed to the activity before the grid refreshes.
                            val categories = it.map { edgeColorCategory ->
                                edgeColorCategory.toEdgeColors()
                            }
                            edgeColorCategories = categories
                            activity.registerEdgeColorCategories(edgeColorCategories)
                            updateListColor()
                        }
                    }

                    launch {
                        viewModel.getSelectedBorderType().collect {
                            activity.changeBorderType(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedEdgeSpeed().collect {
                            activity.changeSpeed(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedEdgeBorderSize().collect {
                            activity.changeBorderSize(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedTopRadius().collect {
                            activity.changeTopRadius(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedBottomRadius().collect {
                            activity.changeBottomRadius(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedEnableNotch().collect {
                            activity.onOffNotch(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedNotchWidth().collect {
                            activity.changeNotchWidth(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedNotchHeight().collect {
                            activity.changeNotchHeight(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedNotchBottomRadius().collect {
                            activity.changeNotchBottomRadius(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedNotchTopRadius().collect {
                            activity.changeNotchTopRadius(it)
                        }
                    }

                    launch {
                        viewModel.getSelectedNotchBottomFullness().collect {
                            activity.changeBottomFullness(it)
                        }
                    }

                    launch {
                        // Config emissions re-run setViewSubscribed, so a subscription that
                        // becomes valid hides the badges without reopening the screen.
                        viewModel.getAppConfig().collect {
                            setViewSubscribed()
                        }
                    }
                }
            }
        }
    }

    /**
     * While a magical live wallpaper runs, the method returns after showing a confirmation. The
     * stored selection, the adapter highlight and the broadcast below are reached only when no
     * magical live wallpaper is running.
     */
    internal fun handleChooseColor(edgeColor: EdgeColor) {
        if (isShowConfirmDisableMagicalLive {
                lifecycleScope.launch {
                    val colors = viewModel.getColor(edgeColor)
                    (requireActivity() as? MainActivity)?.changeEdgeColor(colors)
                }
            }
        )
            return
        viewModel.selectedEdgeColor = edgeColor
        chooseColorAdapter.updateSelectedColor(edgeColor.imageId)

        // getColor runs inside a coroutine, so the CHANGE_COLORS broadcast below can go out before
        // MainActivity's preview gets the new colors.
        lifecycleScope.launch {
            val colors = viewModel.getColor(edgeColor)
            (requireActivity() as? MainActivity)?.changeEdgeColor(colors)
        }
        notifyEdgeChanged(BroadcastAction.CHANGE_COLORS)
    }

    /**
     * Returns true only after showing the dialog, and then callers must return and let onAccept
     * carry the work on. It does not stop the magical live wallpaper itself.
     */
    private fun isShowConfirmDisableMagicalLive(onAccept: () -> Unit): Boolean {
        if (mActivity.isServiceRunning(GLWallpaperService::class.java)) {
            showConfirmMessage(
                R.string.please_confirm, R.string.msg_confirm_deactive_magical_live_to_show_edge_lighting,
                onAccept
            )
            return true
        }
        return false
    }

    /**
     * Returns without changes when no categories have arrived, when no category name matches the
     * current count, or when the matched category has no color list.
     */
    internal fun updateListColor() {
        val colorGroup =
            edgeColorCategories?.find { it.name == colorCount.value } ?: return
        val edgeColors = colorGroup.edgeColors ?: return
        chooseColorAdapter.submitList(edgeColors)
    }

    /**
     * Uncheck events are ignored. An unknown button id keeps the current count but still refreshes
     * the list.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            colorCount = when (buttonView?.id) {
                R.id.rbTwoColors -> ColorCount.TWO_COLOR
                R.id.rbThreeColors -> ColorCount.THREE_COLOR
                R.id.rbFourColors -> ColorCount.FOUR_COLOR
                else -> colorCount
            }
            updateListColor()
        }
    }

    override fun onItemWallpaperClicked(wallpaper: Wallpaper, position: Int) {
        // Both indexes are one-based: the first image in category "2" logs a name ending in
        // "_2_1".
        logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.SET_BACKGROUND_IMAGE_EVENT.value}_${positionOfImageCategory}_${position + 1}")
        lifecycleScope.launch {
            // Storage permission is requested on every click. A denial returns before the loading
            // state is shown.
            val rs = requestPermission(*AppPermissionUtil.STORAGE_PERMISSIONS)
            if (!rs.isGranted) return@launch

            viewModel.emitLoadingState(true)
            // Source priority is a local path, then a drawable named by imageId turned into a URI,
            // then a download from imageUrl. The lookup and download run on the IO dispatcher, and
            // null results when none of the fields is set.
            val imagePath = withContext(Dispatchers.IO) {
                when {
                    wallpaper.imagePath != null -> wallpaper.imagePath
                    wallpaper.imageId != null -> mActivity.resources.getIdentifier(
                            wallpaper.imageId, "drawable", mActivity.packageName
                        ).getImageUriFromResource(mActivity)
                    wallpaper.imageUrl != null -> mActivity.downloadImageFromUrl(wallpaper.imageUrl)
                    else -> null
                }
            }
            checkConfirmSetBackgroundImage(imagePath)
            // If a confirmation dialog was shown, the loading state ends while that dialog is
            // still open.
            viewModel.emitLoadingState(false)
        }
    }

    /**
     * Stores the image and opens the preview, after confirmation when a magical live wallpaper
     * runs. A null path clears the background before the preview.
     */
    internal fun checkConfirmSetBackgroundImage(imageUrl: String?) {
        if (isShowConfirmDisableMagicalLive {
                lifecycleScope.launch {
                    updateBackgroundImage(imageUrl)
                    previewWallpaper()
                }
            }
        ) {
            return
        }

        updateBackgroundImage(imageUrl)
        previewWallpaper()
    }

    /**
     * After a grant, the method calls itself again, now passes the check and opens the picker
     * filtered to image MIME types. A denial simply ends.
     */
    internal fun checkPermissionsAndChooseImage() {
        if (!isPermissionGranted(mActivity, *AppPermissionUtil.STORAGE_PERMISSIONS)) {
            lifecycleScope.launch {
                val rs = requestPermission(*AppPermissionUtil.STORAGE_PERMISSIONS)
                if (rs.isGranted) {
                    checkPermissionsAndChooseImage()
                }
            }
            return
        }
        chooseImage.launch("image/*")
    }

    internal fun previewWallpaper() {
        // The overlay mode is always switched off, even when the early return below skips the
        // preview.
        binding.swDisplayOverOtherApp.isChecked = false
        mActivity.stopDisplayOverOtherAppService()
        // No preview is opened when edge lighting is already the running wallpaper.
        if (mActivity.isServiceRunning(AppWallpaperService::class.java)) {
            return
        }
        previewWallpaperResult.launch(mActivity.getPreviewWallpaperIntent())
    }

    /**
     * With no argument, the background is cleared. Setting the switch first runs its listener,
     * which logs and enables or disables it. Storing and refreshing the list come before the
     * CHANGE_BACKGROUND broadcast.
     */
    private fun updateBackgroundImage(imageUrl: String? = null) {
        binding.swSetBackgroundImage.isChecked = imageUrl != null
        viewModel.saveBackgroundImage(imageUrl)
        listBackgroundImageAdapter.notifyChanged(imageUrl)
        notifyEdgeChanged(BroadcastAction.CHANGE_BACKGROUND)
    }

    override fun onPresetCategoryClicked(wallpapers: List<Wallpaper>, position: Int) {
        positionOfPresetCategory = (position + 1).toString()
        presetAdapter.resetItems(wallpapers)
        // Posted so the scroll runs after the RecyclerView handles the new items.
        binding.rvPreset.post {
            binding.rvPreset.scrollToPosition(0)
        }
    }

    /**
     * Clears the stored preset, turns off the current wallpaper and asks MainActivity to switch
     * its default wallpaper view.
     */
    override fun onPresetDisabled() {
        viewModel.savePreset(null)
        mActivity.turnOffWallpaper()
        viewModel.clearActiveMagicalLiveWallpaperId()
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.hideShowDefaultWallpaper()
        }
    }

    /**
     * The log uses the one-based category and item indexes. After a permission grant, the method
     * calls itself again with the same arguments.
     */
    override fun onPresetEnabled(wallpaper: Wallpaper, position: Int) {
        logEvent("${getString(R.string.tag_log_event_v1_edge_lighting)}_${LogEvents.PRESETS_EVENT.value}_${positionOfPresetCategory}_${position + 1}")

        if (!isPermissionGranted(mActivity, *AppPermissionUtil.STORAGE_PERMISSIONS)) {
            lifecycleScope.launch {
                val rs = requestPermission(*AppPermissionUtil.STORAGE_PERMISSIONS)
                if (rs.isGranted) {
                    onPresetEnabled(wallpaper, position)
                }
            }
            return
        }

        // A running magical live wallpaper or edge lighting wallpaper must be replaced only after
        // confirmation. Declining clears the checked preset so the list does not stay marked.
        if (mActivity.isServiceRunning(GLWallpaperService::class.java)) {
            showConfirmMessage(
                R.string.msg_confirm_deactive_magical_live_to_show_preset, {
                    viewModel.clearActiveMagicalLiveWallpaperId()
                    previewPreset(wallpaper)
                },
                {
                    removeSavedPreset()
                }
            )
            return
        } else if (mActivity.isServiceRunning(AppWallpaperService::class.java)) {
            showConfirmMessage(
                R.string.msg_confirm_deactive_edge_lighting_to_show_preset, {
                    // The edge lighting switch is unchecked in code because turning off the
                    // wallpaper here does not go through its click listener.
                    binding.swEnableWallpaper.isChecked = false
                    mActivity.turnOffWallpaper()
                    previewPreset(wallpaper)
                },
                {
                    removeSavedPreset()
                }
            )
            return
        }
        previewPreset(wallpaper)
    }

    private fun previewPreset(wallpaper: Wallpaper) {
        // A preset without a video URL does nothing.
        val videoUrl = wallpaper.videoUrl ?: return
        val edgeColorHex1 = wallpaper.edgeColorHex1
        val edgeColorHex2 = wallpaper.edgeColorHex2
        // Preset colors replace the user's chosen edge color only when both are given
        if (edgeColorHex1 != null && edgeColorHex2 != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
            // hex string missing its leading '#'.
            val colors = intArrayOf(
                Color.parseColor(edgeColorHex1), Color.parseColor(edgeColorHex2)
            )
            // Clears the user's color selection and highlight so the preset's colors are not shown
            // as a choice in the grid.
            viewModel.selectedEdgeColor = null
            chooseColorAdapter.updateSelectedColor(null)
            (requireActivity() as? MainActivity)?.changeEdgeColor(colors)
        }

        // A preset already running is stopped first, and the magical live id is cleared.
        if (mActivity.isServiceRunning(PresetWallpaperService::class.java)) {
            mActivity.turnOffWallpaper()
            viewModel.clearActiveMagicalLiveWallpaperId()
        }

        // The download runs on the IO dispatcher between the two loading states. The local path is
        // written to the wallpaper and saved before the preview opens, so previewPresetResult can
        // remove it if the user does not apply it.
        lifecycleScope.launch {
            viewModel.emitLoadingState(true)
            val videoPath = withContext(Dispatchers.IO) {
                mActivity.downloadVideoFromUrl(videoUrl)
            }
            viewModel.emitLoadingState(false)
            wallpaper.videoPath = videoPath
            viewModel.savePreset(wallpaper)
            previewPresetResult.launch(mActivity.getPreviewWallpaperIntent(videoPath))
        }
    }

    override fun initializeComponents() {
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): EdgeLightingFragment {
            return EdgeLightingFragment()
        }
    }
}
