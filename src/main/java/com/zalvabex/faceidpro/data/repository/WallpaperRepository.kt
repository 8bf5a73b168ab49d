package com.zalvabex.faceidpro.data.repository

import com.zalvabex.faceidpro.base.Either
import com.zalvabex.faceidpro.base.Storage
import com.zalvabex.faceidpro.dto.WallpaperDetailDto
import com.zalvabex.faceidpro.webservice.Service
import kotlinx.coroutines.CancellationException

/**
 * Pages through the "new" wallpaper category, one page per call, and keeps the last page in
 * storage.
 */
class WallpaperRepository(private val service: Service, private val storage: Storage) {

    /**
     * Whether the last new-wallpaper notification opened the live wallpaper preview.
     */
    var wallpaperPreview: Boolean
        get() = storage.isWallpaperPreview
        set(value) {
            storage.isWallpaperPreview = value
        }

    /**
     * The url of the first wallpaper of the last fetched page, or null before any fetch.
     */
    val wallpaperUrl: String?
        get() = storage.wallpaperList.firstOrNull()?.url

    /**
     * Fetches the page at the stored index and advances the index; past the last page it goes
     * back to 0. An empty page is an error and restarts from page 0.
     */
    suspend fun getWallpapers(): Either<Throwable, List<WallpaperDetailDto>> {
        return try {
            val page = storage.wallpaperPageIndex
            val response = service.getWallpapers(CATEGORY, page, PAGE_SIZE)
            val list = response.data.orEmpty()
            if (list.isEmpty()) {
                storage.saveWallpaperPageIndex(0)
                return Either.Error(IllegalStateException("No wallpapers on page $page"))
            }
            storage.saveWallpaperList(list)
            // total counts wallpapers, so the next page exists while (page + 1) * size < total.
            val nextPage = if ((page + 1) * PAGE_SIZE < response.total) page + 1 else 0
            storage.saveWallpaperPageIndex(nextPage)
            Either.Value(list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Either.Error(e)
        }
    }

    companion object {
        private const val CATEGORY = "new"
        private const val PAGE_SIZE = 10
    }
}
