package com.example.animeapp;

import coil.ImageLoader;

import com.example.animeapp.data.local.AppDatabase;
import com.example.animeapp.data.local.PrefsManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class AppDependencyFactory implements Function0 {
    public final int kind;
    public final AnimeApplication $application;

    public AppDependencyFactory(AnimeApplication animeApplication, int i) {
        this.kind = i;
        this.$application = animeApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AnimeApplication application = this.$application;
        // Kind 0 returns the database and kind 1 a new PrefsManager. Any other value builds the
        // image loader.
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
                // The memory and disk caches come from ImageCacheFactory kinds 0 and 1. Cache
                // headers are ignored, crossfade is off and hardware bitmaps are allowed.
                ImageLoader.Builder builder = new ImageLoader.Builder(application).memoryCache(new ImageCacheFactory(application, 0)).diskCache(new ImageCacheFactory(application, 1)).respectCacheHeaders(false).crossfade(false).allowHardware(true);
                DefaultScheduler defaultScheduler = Dispatchers.a;
                // Image work is dispatched on the dispatcher taken from DefaultIoScheduler.
                return builder.dispatcher(DefaultIoScheduler.g).build();
            }
        }
    }
}
