package com.zalvabex.faceidpro.constant

/**
 * What a password screen is opened for: check the saved password, or set a new one.
 */
enum class PasswordAction {
    VERIFY,
    SETUP
}
