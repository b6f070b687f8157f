/*
 * Builds Coil's two image caches: an in-memory cache capped at 15% of the app's available memory,
 * and a 150 MiB (157,286,400-byte) disk cache in the anime_images folder under the app cache
 * directory.
 */
package com.example.animeapp

import coil.disk.DiskCache
import coil.memory.MemoryCache

class ImageCacheFactory(
    private val application: AnimeApplication
) {

    fun createMemoryCache() =
        MemoryCache.Builder(application)
            .maxSizePercent(0.15)
            .build()

    fun createDiskCache() =
        DiskCache.Builder()
            .directory(
                application.cacheDir
                    .resolve("anime_images")
            )
            .maxSizeBytes(150L * 1024 * 1024)
            .build()
}
