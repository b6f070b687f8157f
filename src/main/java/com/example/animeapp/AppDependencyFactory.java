/*
 * Builds one of three app-wide dependencies on demand, picked by kind: 0 returns the database from
 * AppDatabase.Companion.getDatabase, 1 a new PrefsManager, and any other value an ImageLoader.
 * Each invoke builds or fetches anew; the factory keeps no result of its own, so any caching of
 * the returned object is left to the caller.
 */
package com.example.animeapp;

import coil.ImageLoader;

import com.example.animeapp.data.local.AppDatabase;
import com.example.animeapp.data.local.PrefsManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;

public final class AppDependencyFactory implements Function0 {
    /**
     * Selects the branch of invoke; every value other than 0 and 1 builds the image loader.
     */
    public final int kind;
    public final AnimeApplication $application;

    /**
     * The application comes first and the kind second.
     */
    public AppDependencyFactory(AnimeApplication animeApplication, int i) {
        this.kind = i;
        this.$application = animeApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AnimeApplication application = this.$application;
        switch (this.kind) {
            case 0: {
                AnimeApplication current = AnimeApplication.instance;
                return AppDatabase.Companion.getDatabase(application);
            }
            case 1: {
                AnimeApplication current = AnimeApplication.instance;
                return new PrefsManager(application);
            }
            default: {
                AnimeApplication current = AnimeApplication.instance;
                // The memory and disk caches come from ImageCacheFactory, built lazily. Cache
                // headers are ignored, crossfade is off and hardware bitmaps are allowed.
                ImageCacheFactory caches = new ImageCacheFactory(application);
                ImageLoader.Builder builder = new ImageLoader.Builder(application).memoryCache(caches::createMemoryCache).diskCache(caches::createDiskCache).respectCacheHeaders(false).crossfade(false).allowHardware(true);
                // Image work is dispatched on the IO dispatcher.
                return builder.dispatcher(Dispatchers.getIO()).build();
            }
        }
    }
}
