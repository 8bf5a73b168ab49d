package com.zalvabex.faceidpro.constant

/**
 * What a password screen is opened for: check the saved password, set a first one, or replace it.
 */
enum class PasswordAction {
    VERIFY,
    SETUP,
    CHANGE
}
