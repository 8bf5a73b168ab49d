/*
 * Maps each event constant to the snake_case string in value. Paired names such as ON and OFF, or
 * ENABLE and DISABLE, log separate events for the two states of one setting.
 */
package com.zalvabex.faceidpro.util

/**
 * Analytics event names, logged after the screen's tag prefix.
 */
enum class LogEvents(val value: String) {
    CHOOSE_COLOR_EVENT("choose_color"),
    BORDER_TYPE_EVENT("border_type"),
    ENABLE_WALLPAPER_EVENT("enable_wallpaper"),
    DISABLE_WALLPAPER_EVENT("disable_wallpaper"),
    DISPLAY_OVER_OTHER_APPS_ON_EVENT("display_over_other_apps_on"),
    DISPLAY_OVER_OTHER_APPS_OFF_EVENT("display_over_other_apps_off"),
    SET_BACKGROUND_IMAGE_ON_EVENT("set_background_image_on"),
    SET_BACKGROUND_IMAGE_OFF_EVENT("set_background_image_off"),
    SET_BACKGROUND_IMAGE_CHOOSE_FROM_GALLERY_EVENT("set_background_image_choose_from_gallery"),
    SET_BACKGROUND_IMAGE_EVENT("set_background_image"),
    PRESETS_EVENT("presets")
}
