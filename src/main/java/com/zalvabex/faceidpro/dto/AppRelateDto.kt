/*
 * One entry of AppDetailDto.appRelate; every field defaults to empty.
 */
package com.zalvabex.faceidpro.dto

data class AppRelateDto(
    val name: String = "",
    val packageName: String = "",
    val icon: String = ""
)
