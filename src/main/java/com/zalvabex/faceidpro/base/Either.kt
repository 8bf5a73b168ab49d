package com.zalvabex.faceidpro.base

/**
 * The result of a call that can fail: a Value on success, an Error otherwise.
 */
sealed class Either<out L, out R> {
    data class Value<out R>(val value: R) : Either<Nothing, R>()

    data class Error<out L>(val error: L) : Either<L, Nothing>()
}
