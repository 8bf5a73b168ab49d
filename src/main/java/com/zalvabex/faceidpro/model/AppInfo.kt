package com.zalvabex.faceidpro.model

/**
 * A launchable installed app: its package and its label.
 */
data class AppInfo(
    val packageName: String,
    val name: String
)
