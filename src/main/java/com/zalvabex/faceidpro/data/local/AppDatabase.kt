package com.zalvabex.faceidpro.data.local

import android.content.Context

/**
 * The app database handle injected into EdgeLightingViewModel. The app keeps no tables: settings
 * live in AppPreManager and the catalogue in res/raw/resources.json.
 */
class AppDatabase(val context: Context)
