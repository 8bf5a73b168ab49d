/*
 * Holds fixed app settings: asset and help locations, slider limits for the screen-edge border and
 * notch with two sets of defaults derived from or beside those limits, keys and broadcast actions
 * passed between components, service connection states, and the border image paths and
 * subscription ids.
 */
package com.zalvabex.faceidpro.util

object Constant {
    const val GOOGLE_URL = "https://play.google.com/store/apps/details?id=com.facedetection.lockscreen"
    const val HELP_URL = "https://www.studio.example/live-wallpaper-getting-removed-or-not-working/"
    const val PRIVACY_POLICY_URL = "https://www.studio.example/"
    const val USE_OLD_VERSION = "use_old_version"
    const val SUPPORT_EMAIL = "support@studio.example"
    const val SUPPORT_FILE_NAME = "info"
    /**
     * Prefix for addressing files in the app's assets folder.
     */
    const val ASSETS_DIR = "file:///android_asset/"
    const val IMAGE_DIR = "Images"

    const val MAX_TOP_RADIUS = 200
    const val MAX_BOTTOM_RADIUS = 200
    const val MAX_NOTCH_WIDTH = 300
    const val MIN_NOTCH_WIDTH = 40
    const val MAX_NOTCH_HEIGHT = 160
    const val MAX_NOTCH_TOP_RADIUS = 100
    const val MAX_NOTCH_BOTTOM_RADIUS = 100
    const val MAX_NOTCH_BOTTOM_FULLNESS = 300
    /**
     * MAX_SPEED and MAX_BORDER_SIZE are Float, unlike the Int limits above, so the defaults paired
     * with them are Float too.
     */
    const val MAX_SPEED = 10.0f
    const val MAX_BORDER_SIZE = 60f

    /**
     * Picks a third of the maximum width, but never below the minimum; with 300 and 40 this is 300
     * * 100 / 300 = 100, so 100 is used.
     */
    val DEFAULT_NOTCH_WIDTH = if (MAX_NOTCH_WIDTH * 100 / 300 < MIN_NOTCH_WIDTH) MIN_NOTCH_WIDTH else MAX_NOTCH_WIDTH * 100 / 300
    /**
     * Integer math on a const: 160 * 100 / 160 = 100.
     */
    const val DEFAULT_NOTCH_HEIGHT = MAX_NOTCH_HEIGHT * 100 / 160
    /**
     * Multiplying by 0 makes this and the next two defaults all 0.
     */
    const val DEFAULT_NOTCH_TOP_RADIUS = MAX_NOTCH_TOP_RADIUS * 0 / 100
    const val DEFAULT_NOTCH_BOTTOM_RADIUS = MAX_NOTCH_BOTTOM_RADIUS * 0 / 100
    const val DEFAULT_NOTCH_BOTTOM_FULLNESS = MAX_NOTCH_BOTTOM_FULLNESS * 0 / 100

    const val DEFAULT_BOTTOM_RADIUS = 20
    const val DEFAULT_TOP_RADIUS = 20
    const val DEFAULT_SPEED = 2f
    const val DEFAULT_BORDER_SIZE = 20f

    /**
     * The _NEW block is a second default set; only its height is tied to the older values, the
     * rest are fixed numbers.
     */
    const val DEFAULT_NOTCH_WIDTH_NEW = 150
    /**
     * Shares the older default height, 100.
     */
    const val DEFAULT_NOTCH_HEIGHT_NEW = DEFAULT_NOTCH_HEIGHT
    const val DEFAULT_NOTCH_TOP_RADIUS_NEW = 25
    const val DEFAULT_NOTCH_BOTTOM_RADIUS_NEW = 100
    const val DEFAULT_NOTCH_BOTTOM_FULLNESS_NEW = 140

    const val DEFAULT_BOTTOM_RADIUS_NEW = 60
    const val DEFAULT_TOP_RADIUS_NEW = 60
    const val DEFAULT_SPEED_NEW = 5f
    const val DEFAULT_BORDER_SIZE_NEW = 24f

    /**
     * One day in milliseconds: 1000 * 24 * 3600 = 86,400,000.
     */
    const val TIME_A_DAY = 1000L * 24 * 3600
    const val EDGE_LIGHT_APP = "EdgeLight"
    const val STOP_OVERLAY = "stop_overlay"

    const val CHANGE_VALUE = "change_value"
    const val OVERLAY_CHANGE_DISPLAY_STATE = "overlay_change_display_state"
    const val OVERLAY_STATE_CHANGED = "overlay_state_changed"
    const val SELECTED_IMAGE_URI = "selected_image_uri"

    //service
    const val SERVICE_DISCONNECTED = 0
    /**
     * Values are 0, 1 and 2 in the order a connection goes through.
     */
    const val SERVICE_CONNECTING = 1
    const val SERVICE_CONNECTED = 2

    //ads
    const val ADS_TYPE = "main_ad_tp"
    /**
     * These three hold key names, not the ad settings themselves.
     */
    const val SHOW_ADS_AT_OPENING = "opening_ad_yn"
    const val CLICK_COUNT_TO_SHOW_ADS = "intertital_cycle_cnt"
    const val ACTION_RELOAD_NATIVE_AD = "edge_lighting.action.reload_native_ad"

    // receiver action
    const val ACTION_SUBSCRIBED = "edge_lighting.action.subscribed"
    const val ACTION_SET_MAGICAL_LIVE_SUCCESSFUL = "edge_lighting.action.set_magical_live_success"

    // internet connect
    const val BASE_URL = "https://cdn.example/"

    // key
    const val IMAGE_PATH = "image_path"
    const val WALL_PAPER_VIDEO_URL = "wallpaper_video_url"
    const val CROP_IMAGE_PATH = "crop_image_path"

    // Defs
    val borderTypeImages: MutableList<String>
        get() = mutableListOf(
            "",
            "border_types/a1.png",
            "border_types/a2.png",
            "border_types/a3.png",
            "border_types/a4.png",
            "border_types/a5.png",
            "border_types/a6.png",
            "border_types/a7.png",
            "border_types/a8.png",
            "border_types/a9.png",
            "border_types/a10.png",
            "border_types/a11.png",
            "border_types/a12.png",
            "border_types/a13.png",
            "border_types/a14.png",
            "border_types/a15.png",
            "border_types/a16.png",
            "border_types/a17.png",
            "border_types/a18.png",
            "border_types/a19.png",
            "border_types/a20.png",
            "border_types/a21.png",
            "border_types/a22.png",
            "border_types/a23.png",
            "border_types/a24.png",
            "border_types/a25.png",
            "border_types/a26.png"
        )

    /**
     * Holds a single id; being an ArrayList behind a val, its contents can still change though the
     * reference cannot.
     */
    val subscriptionIds = arrayListOf(
        "yunt.srnk.7days"
    )
}
