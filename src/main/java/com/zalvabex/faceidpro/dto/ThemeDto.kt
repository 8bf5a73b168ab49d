/*
 * A list of theme items, each with id, name and image, defaulting to empty.
 */
package com.zalvabex.faceidpro.dto

data class ThemeDto(
    val themes: List<ThemeItemDto> = emptyList()
)

data class ThemeItemDto(
    val id: String = "",
    val name: String = "",
    val image: String = ""
)
