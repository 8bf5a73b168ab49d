/*
 * Declares suspend Retrofit GET calls, run inside a coroutine, that parse responses into theme,
 * wallpaper and app-detail DTOs.
 */
package com.zalvabex.faceidpro.webservice

import com.zalvabex.faceidpro.dto.AppDetailDto
import com.zalvabex.faceidpro.dto.ThemeDto
import com.zalvabex.faceidpro.dto.WallpaperDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface Service {

    @GET
    suspend fun getThemes(@Url url:String = "http://api.lockapp.example/vx/api/core/getData?data=WPTheme"): ThemeDto

    /**
     * The leading slash resolves this path from the base URL's host root.
     */
    @GET("/vx/api/wall/categoryDetail")
    suspend fun getWallpapers(
        @Query("cate") category: String,
        @Query("page") page: Int,
        @Query("num") num: Int
    ): WallpaperDto

    @GET("/vx/api/core/getAppDetail?appId=com.facedetection.lockscreen")
    suspend fun getAppDetail(): AppDetailDto
}
