package com.zalvabex.faceidpro.constant

/**
 * How the screen lock password is entered.
 */
enum class PasswordMode {
    PASSCODE,
    PATTERN
}
