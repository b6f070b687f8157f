/*
 * Application subclass that exposes the app-wide database and preferences and supplies Coil's
 * ImageLoader, each taken from AppDependencyFactory under its own index. database and prefsManager
 * are built on first read and then reused. newImageLoader calls the factory again every time it is
 * called.
 */
package com.example.animeapp

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.example.animeapp.data.local.AppDatabase
import com.example.animeapp.data.local.PrefsManager

/**
 * Holds the app-wide database and preferences and gives Coil its image loader.
 */
class AnimeApplication : Application(), ImageLoaderFactory {

    val database: AppDatabase by lazy { AppDependencyFactory(this, 0).invoke() as AppDatabase }

    val prefsManager: PrefsManager by lazy { AppDependencyFactory(this, 1).invoke() as PrefsManager }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before onCreate has run throws.
        instance = this
    }

    override fun newImageLoader(): ImageLoader = AppDependencyFactory(this, 2).invoke() as ImageLoader

    companion object {
        lateinit var instance: AnimeApplication
    }
}
