/*
 * Mutable holder for three integer positions, each defaulting to zero when omitted.
 */
package com.zalvabex.faceidpro.model

data class Block(
    var position: Int = 0,
    var vPosition: Int = 0,
    var hPosition: Int = 0,
)
