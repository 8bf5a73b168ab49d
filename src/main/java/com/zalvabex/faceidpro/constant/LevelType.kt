/*
 * Three puzzle difficulty levels, each giving a coin reward and a localized display name.
 */
package com.zalvabex.faceidpro.constant

import android.content.Context

import com.zalvabex.faceidpro.R

enum class LevelType {
    EASY,
    MEDIUM,
    HARD;

    /**
     * Reward doubles per step: 20, 40 and 80 coins.
     */
    fun getRewardCoins(): Long {
        return when (this) {
            EASY -> 20L
            MEDIUM -> 40L
            HARD -> 80L
        }
    }

    fun getName(context: Context): String {
        return when (this) {
            EASY -> context.getString(R.string.easy)
            MEDIUM -> context.getString(R.string.medium)
            HARD -> context.getString(R.string.hard)
        }
    }
}
