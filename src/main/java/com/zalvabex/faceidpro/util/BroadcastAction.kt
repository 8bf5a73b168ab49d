package com.zalvabex.faceidpro.util

/**
 * Actions of the broadcasts that tell the edge lighting wallpaper a setting changed. An Int extra
 * "change_value" (Constant.CHANGE_VALUE) goes with them.
 */
enum class BroadcastAction(val value: String) {
    CHANGE_ANIMATION("edge_lighting.action.change_animation"),
    CHANGE_BACKGROUND("edge_lighting.action.change_background"),
    CHANGE_BORDER("edge_lighting.action.change_border"),
    CHANGE_COLORS("edge_lighting.action.change_colors"),
    CHANGE_NEW_WALLPAPER("edge_lighting.action.change_new_wallpaper"),
    CHANGE_NOTCH("edge_lighting.action.change_notch"),
    CHANGE_NOTCH_HEIGHT("edge_lighting.action.change_notch_height"),
    CHANGE_NOTCH_WIDTH("edge_lighting.action.change_notch_width"),
    CHANGE_SHAPE("edge_lighting.action.change_shape")
}
